package com.fenravan.dine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenravan.dine.activities.MenuActivity;
import com.fenravan.dine.utils.IntentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.fenravan.dine.SearchTest.await;
import static com.fenravan.dine.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O1–O5: the menu, an online item, the cart, starting an online order, checking out. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestBase {

    /** The menu as the merchant page's "Menu" button opens it (IntentLauncher.startMenu). */
    private static MenuActivity menuOf(String id, String name, boolean online, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("merchant_id", id).putExtra("merchant_name", name)
                .putExtra("is_online_menu", online).putExtra("online_order_type", type)
                .putExtra("key_user_delivery_address", "");
        return (MenuActivity) start(intent);
    }

    @Test
    public void menuShowsMenusSectionsItemsAndDetailsAndSearchFindsAnItem() throws Exception {
        MenuActivity menu = menuOf("1002", "Pizzeria Napoli", false, "delivery");
        RecyclerView sections = menu.findViewById(R.id.menu_list).findViewById(R.id.recyclerview);
        await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Pizzas", "Salads", "Drinks"), texts(sections, R.id.menu_sub_section));
        assertEquals(Arrays.asList("Dinner"), texts(sections, R.id.meal_type));

        sections.getChildAt(1).performClick();
        await(() -> menu.getSupportFragmentManager().findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT") != null
                && !texts(menu.findViewById(R.id.menu_sections), R.id.menu_item_title).isEmpty());
        RecyclerView items = menu.getSupportFragmentManager().findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT")
                .getView().findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("Margherita", "Diavola"), texts(items, R.id.menu_item_title));

        items.getChildAt(0).performClick();
        await(() -> "Margherita".equals(text(menu, R.id.item_title_again)));
        assertEquals(Arrays.asList("Small 10\"", "Medium 12\"", "Large 16\""),
                texts(menu.findViewById(R.id.options_view), R.id.item_name));
        menu.onBackPressed();
        menu.onBackPressed();
        SearchTest.await(() -> menu.getSupportFragmentManager().getBackStackEntryCount() == 0);

        SearchView search = (SearchView) ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        search.setQuery("croutons", false);
        System.out.println("DBG count=" + sections.getAdapter().getItemCount() + " q=" + search.getQuery() + " attached=" + sections.isAttachedToWindow() + " tagfrag=" + menu.getSupportFragmentManager().findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT") + " visible=" + ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).isVisible() + " sameRV=" + (sections == menu.findViewById(R.id.menu_list).findViewById(R.id.recyclerview)));
        await(() -> texts(sections, R.id.menu_sub_section).size() == 1);
        assertEquals(Arrays.asList("Salads"), texts(sections, R.id.menu_sub_section));
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
