/*
 * Tests three app rules without driving a screen: when a fetched list counts as expired, how the
 * item adapter filters rows by the selected boroughs, and that a request to an unreachable address
 * still answers with an error JSON. Each test builds its inputs by hand and checks the result
 * directly.
 */
package com.obterex.eczane;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

public class RulesTest extends AppTest {

    @Test
    public void listExpiresAfterExpireSecondsOrWithoutItems() {
        // A missing list is expired, and a list that is still fetching is not, whatever its other
        // fields hold.
        assertTrue(ProjeTool.isExpired(null));
        clsItemList list = new clsItemList();
        list.fetching = true;
        assertFalse(ProjeTool.isExpired(list));
        list.fetching = false;
        assertTrue(ProjeTool.isExpired(list));
        list.items = new clsItem[]{new clsItem()};
        // An item alone is not enough: with expireSeconds left unset, the list still counts as
        // expired.
        assertTrue(ProjeTool.isExpired(list));
        list.expireSeconds = 300;
        list.dateFetchedLong = ProjeTool.getUnixTime() - 299;
        assertFalse(ProjeTool.isExpired(list));
        // At exactly 300 seconds old the list is expired, so the limit is inclusive: age 299
        // passes and age 300 does not.
        list.dateFetchedLong = ProjeTool.getUnixTime() - 300;
        assertTrue(ProjeTool.isExpired(list));
    }

    @Test
    public void adapterKeepsOnlyTheSelectedBoroughs() {
        clsItemList list = new clsItemList();
        list.items = new clsItem[3];
        String[] boroughs = {"Kadıköy", "Şişli", "Fatih"};
        for (int i = 0; i < 3; i++) {
            list.items[i] = new clsItem();
            list.items[i].borough = boroughs[i];
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals(3, new ItemListBaseAdapter(list, activity).getCount());
        // The filter is a static comma-separated value and stays set for the rest of this test, so
        // every adapter built after this line keeps only Kadıköy and Fatih.
        ProjeTool.selectedFilterValue = "Kadıköy,Fatih";
        ItemListBaseAdapter adapter = new ItemListBaseAdapter(list, activity);
        assertEquals(2, adapter.getCount());
        // Filtered positions are renumbered, so position 1 is the third source item, Fatih.
        assertSame(list.items[2], adapter.getItem(1));
        assertEquals(0, new ItemListBaseAdapter(null, activity).getCount());
    }

    @Test
    public void unreachableServiceAnswersAnError() {
        AtomicReference<String> answer = new AtomicReference<>();
        Tool tool = new Tool();
        tool.setListener(answer::set);
        // The answer comes back asynchronously through the listener, which is why the test waits
        // for it before parsing it as a clsError.
        tool.execute("http://127.0.0.1:1/service", "{}", "Initial");
        waitFor(() -> answer.get() != null);
        clsError error = (clsError) JsonTool.DeSerialize(answer.get(), clsError.class);
        assertTrue(error.errFlag);
        assertTrue(error.errMsg.startsWith("Bağlantı Kurulamadı"));
    }
}
