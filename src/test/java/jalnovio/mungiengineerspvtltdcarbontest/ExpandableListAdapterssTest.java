/*
 * Checks that ExpandableListAdapterss shows one header row per group, in the order of the group
 * list, and shows a group's children only after that group is expanded. Rows are read by laying
 * the list out at a fixed size and labelling each child view as header or item by its id.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elsazo.adapters.ExpandableListAdapterss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableListAdapterssTest {

    private static List<String> shown(ExpandableListView list) {
        // A ListView creates its child views only during layout. Measuring and laying out here is
        // what fills getChildCount, and the size only has to be big enough for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast requires each row view to be a TextView itself. A row with the
            // lblListHeader id counts as a header, and any other row counts as an item.
            TextView row = (TextView) list.getChildAt(i);
            rows.add((row.getId() == R.id.lblListHeader ? "header " : "item ") + row.getText());
        }
        return rows;
    }

    @Test
    public void showsHeadersAndTheChildLinesOfAnExpandedGroup() {
        HashMap<String, List<String>> children = new HashMap<String, List<String>>();
        children.put("Station 10", Arrays.asList("WG01-A", "WG01-B"));
        children.put("Station 20", Arrays.asList("WG02-B"));
        ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ExpandableListAdapterss(RuntimeEnvironment.getApplication(),
                Arrays.asList("Station 10", "Station 20"), children));

        assertEquals(Arrays.asList("header Station 10", "header Station 20"), shown(list));
        // Expanding group 1 adds only Station 20's single child, right after its header. Station
        // 10's two children stay hidden.
        list.expandGroup(1);
        assertEquals(Arrays.asList("header Station 10", "header Station 20", "item WG02-B"), shown(list));
    }
}
