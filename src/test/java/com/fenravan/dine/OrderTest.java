/*
 * Robolectric tests that drive the ordering flow through the real screens. A merchant page opens
 * the menu, and an online order, for pickup or delivery, leads to the online menu. Items with
 * modifiers go into the cart, the cart computes totals and takes a tip, a cutlery count and a
 * payment type, and checkout ends on a receipt or a card-payment web page. The helpers chain:
 * startOrder picks the order type, chooseTimeAndOpenMenu reaches the MenuActivity, openItem and
 * addItem work inside it, and openCart and pick work in the CartActivity. Launching, waiting and
 * text reading (start, follow, await, idle, texts, onScreen) are inherited from AppTestBase.
 */
package com.fenravan.dine;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.fenravan.dine.activities.CartActivity;
import com.fenravan.dine.activities.CartConfirmationActivity;
import com.fenravan.dine.activities.MenuActivity;
import com.fenravan.dine.activities.OrderOnlineActivity;
import com.fenravan.dine.fragments.ReceiptFragment;
import com.fenravan.dine.fragments.SuccessFragment;
import com.fenravan.dine.fragments.WebOrderFragment;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.webview.CartJsBridge;
import com.fenravan.dine.views.CustomItemSpinner;
import com.fenravan.dine.webservices.SingleAppApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The menu, an online item, the cart, starting an online order, checking out, the card payment page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestBase {

    /** As in a new process: no SingleApp client yet, so no session cookie from an earlier test. */
    @Before
    public void newSingleAppSession() throws Exception {
        // Clears the private static sService through reflection; a static field outlives one test
        // in the same JVM, so without this the client built by an earlier test would still be
        // held.
        Field service = SingleAppApi.class.getDeclaredField("sService");
        service.setAccessible(true);
        service.set(null, null);
    }

    /** The merchant page's "Menu" button. */
    private static MenuActivity menuOf(String id, String name) throws Exception {
        Activity page = start(IntentLauncher.createMerchantDetailIntent(RuntimeEnvironment.getApplication(), id, name));
        // Waits until the button both exists and is shown before clicking it, so the click matches
        // what a user could reach; follow then returns the activity that the click started.
        await(() -> page.findViewById(R.id.merchant_detail_menu_btn) != null && page.findViewById(R.id.merchant_detail_menu_btn).isShown());
        page.findViewById(R.id.merchant_detail_menu_btn).performClick();
        Activity menu = follow(page);
        assertTrue(menu instanceof MenuActivity);
        return (MenuActivity) menu;
    }

    @Test
    public void menuShowsMenusSectionsItemsAndDetailsAndSearchFindsAnItem() throws Exception {
        MenuActivity menu = menuOf("1002", "Pizzeria Napoli");
        // The section list is the recyclerview nested inside menu_list, not menu_list itself.
        RecyclerView sections = menu.findViewById(R.id.menu_list).findViewById(R.id.recyclerview);
        await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Pizzas", "Salads", "Drinks"), texts(sections, R.id.menu_sub_section));
        // The whole menu has one meal-type header, named Dinner; the second search query below
        // relies on that name.
        assertEquals(Arrays.asList("Dinner"), texts(sections, R.id.meal_type));
        View cartIcon = menu.findViewById(R.id.toolbar).findViewById(R.id.menu_my_cart);
        // A null view and a view that is off screen both count as no cart.
        assertTrue("the plain menu has no cart", cartIcon == null || !onScreen(cartIcon));

        // Child 1 opens Pizzas, as the item titles asserted next show, so child 0 is the Dinner
        // meal-type row above the sections; the other tests count rows the same way.
        sections.getChildAt(1).performClick();
        await(() -> menu.getSupportFragmentManager().findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT") != null
                && !texts(menu.findViewById(R.id.menu_sections), R.id.menu_item_title).isEmpty());
        // The section fragment is looked up by tag only after the wait, because the click adds it
        // through a transaction that runs later.
        RecyclerView items = menu.getSupportFragmentManager().findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT")
                .getView().findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("Margherita", "Diavola"), texts(items, R.id.menu_item_title));

        items.getChildAt(0).performClick();
        // item_title_again repeats the item's name, so its text marks the item detail as loaded.
        await(() -> "Margherita".equals(text(menu, R.id.item_title_again)));
        assertEquals(Arrays.asList("Small 10\"", "Medium 12\"", "Large 16\""),
                texts(menu.findViewById(R.id.options_view), R.id.item_name));
        // The toppings list lies below the fold of the nested scroll view, so the test scrolls to
        // its top and idles for layout before checking that it is on screen.
        View toppings = ((ViewGroup) menu.findViewById(R.id.toppings_layout)).getChildAt(0);
        ((NestedScrollView) menu.findViewById(R.id.layout_nested_menu)).scrollTo(0, menu.findViewById(R.id.toppings_layout).getTop());
        idle();
        assertTrue(onScreen(toppings.findViewById(R.id.extra_toppings_listview)));
        assertEquals(Arrays.asList("Mushrooms", "Pepperoni", "Olives", "Extra cheese"), texts(toppings, R.id.header));
        // The first back closes the item detail and the second closes the section list; a back
        // stack count of zero confirms that both were fragment entries.
        menu.onBackPressed();
        menu.onBackPressed();
        await(() -> menu.getSupportFragmentManager().getBackStackEntryCount() == 0);

        SearchView search = (SearchView) ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // Passing false filters as the user types, without a submit. The query is expected to
        // match in Salads only, so the filter reads item text and not just section names.
        search.setQuery("croutons", false);
        await(() -> texts(sections, R.id.menu_sub_section).size() == 1);
        assertEquals(Arrays.asList("Salads"), texts(sections, R.id.menu_sub_section));
        search.setQuery("dinner", false); // the menu's name, so every section matches
        await(() -> texts(sections, R.id.menu_sub_section).size() == 3);

        // Every other merchant whose page offers "Menu" shows its menu.
        for (String id : new String[]{"1001", "1003", "2001", "2002"}) {
            // For these merchants the test checks only that a menu list loads, not what it
            // contains.
            RecyclerView list = menuOf(id, "").findViewById(R.id.menu_list).findViewById(R.id.recyclerview);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        }
    }

    /** Starts an online order (OrderOnlineActivity) as its listener does, and picks the type behind this button. */
    private static Activity startOrder(String merchantId, int typeButton) throws Exception {
        // The listener is invoked directly on a throwaway view instead of a real button. The
        // intent it launched is then taken from Robolectric's record of started activities and
        // started with start.
        View anywhere = new View(RuntimeEnvironment.getApplication());
        IntentLauncher.createOrderOnlineByIdListener(merchantId).onClick(anywhere);
        Activity order = start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(order instanceof OrderOnlineActivity);
        // Waits for the type button to be inflated before clicking; idle then lets the effects of
        // the click run.
        await(() -> order.findViewById(typeButton) != null);
        order.findViewById(typeButton).performClick();
        idle();
        return order;
    }

    private static MenuActivity chooseTimeAndOpenMenu(Activity order) throws Exception {
        // Waits until continue is enabled, clicks it and waits for the order screen to finish
        // before following to the activity it started.
        await(() -> order.findViewById(R.id.continue_ordering_btn) != null && order.findViewById(R.id.continue_ordering_btn).isEnabled());
        order.findViewById(R.id.continue_ordering_btn).performClick();
        await(() -> order.isFinishing());
        Activity menu = follow(order);
        assertTrue(menu instanceof MenuActivity);
        return (MenuActivity) menu;
    }

    /** Opens the section at this row of the menu list, then the item at this row of the section. */
    private static Fragment openItem(MenuActivity menu, int sectionRow, int itemRow) throws Exception {
        RecyclerView sections = menu.findViewById(R.id.menu_list).findViewById(R.id.recyclerview);
        // Waits on getChildCount rather than the adapter's count, so the row to click is actually
        // laid out as a child view.
        await(() -> sections.getAdapter() != null && sections.getChildCount() > sectionRow);
        sections.getChildAt(sectionRow).performClick();
        await(() -> !texts(menu.findViewById(R.id.menu_sections), R.id.menu_item_title).isEmpty());
        RecyclerView items = menu.getSupportFragmentManager().findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT")
                .getView().findViewById(R.id.recyclerview);
        items.getChildAt(itemRow).performClick();
        await(() -> menu.findViewById(R.id.btn_add_cart) != null && menu.findViewById(R.id.btn_add_cart).isShown());
        // The item detail replaces the section list in menu_sections, so this returns the detail
        // fragment, whose child fragment manager holds the modifier sheets.
        return menu.getSupportFragmentManager().findFragmentById(R.id.menu_sections);
    }

    @Test
    public void requiredModifierIsNeededThenTheItemIsAddedWithItsOptionsAndQuantity() throws Exception {
        MenuActivity menu = chooseTimeAndOpenMenu(startOrder("1002", R.id.pickup_button));
        Fragment item = openItem(menu, 1, 0);
        // Child 1 of toppings_layout is the crust group and child 0 the toppings group; the label
        // asserted next shows that the crust is required.
        View crust = ((ViewGroup) menu.findViewById(R.id.toppings_layout)).getChildAt(1);
        assertEquals("Required", ((TextView) crust.findViewById(R.id.optional_required_tv)).getText().toString());

        // Adding without the required crust must not go through: after the click, the item detail
        // is still the fragment in menu_sections.
        menu.findViewById(R.id.btn_add_cart).performClick();
        idle();
        assertEquals(item, menu.getSupportFragmentManager().findFragmentById(R.id.menu_sections));

        View toppings = ((ViewGroup) menu.findViewById(R.id.toppings_layout)).getChildAt(0);
        // The card holds its summary line only, with no blank block under it.
        assertEquals(toppings.findViewById(R.id.topping_name).getHeight(), toppings.findViewById(R.id.toppings_cardview).getHeight());
        toppings.findViewById(R.id.toppings_cardview).performClick();
        idle();
        // The first child fragment is the pizza sheet that the toppings card opened, where each
        // topping row has radio buttons for placement.
        Fragment pizza = item.getChildFragmentManager().getFragments().get(0);
        RecyclerView halves = pizza.getView().findViewById(R.id.recycler_view_online_menu_modifiers);
        assertEquals(Arrays.asList("Mushrooms", "Pepperoni", "Olives", "Extra cheese"), texts(halves, R.id.list_item_pizza_name));
        halves.getChildAt(1).findViewById(R.id.list_item_pizza_radio_2).performClick();
        pizza.getView().findViewById(R.id.modifier_save_btn).performClick();
        idle();
        // Saving writes the choice back to the card's summary line at $1.00; the cart later lists
        // it as Mushrooms (Left).
        assertEquals("Mushrooms (+$1.00)", ((TextView) toppings.findViewById(R.id.topping_name)).getText().toString());

        crust.findViewById(R.id.toppings_cardview).performClick();
        idle();
        List<Fragment> sheets = item.getChildFragmentManager().getFragments();
        // The crust sheet is taken as the last child fragment, because sheets opened earlier can
        // still be in the list.
        Fragment sheet = sheets.get(sheets.size() - 1);
        RecyclerView choices = sheet.getView().findViewById(R.id.recycler_view_online_menu_modifiers);
        assertEquals(Arrays.asList("Regular", "Gluten free"), texts(choices, R.id.menu_item_title));
        // A single-choice sheet: one click selects Gluten free and updates the card without a save
        // button.
        choices.getChildAt(1).performClick();
        idle();
        assertEquals("Gluten free (+$3.00)", ((TextView) crust.findViewById(R.id.topping_name)).getText().toString());

        ((CustomItemSpinner) menu.findViewById(R.id.item_spinner)).setCurrentItem(1);
        // Spinner position 1 means a quantity of 2 (addItem passes quantity - 1), and the toolbar
        // badge then shows 2.
        menu.findViewById(R.id.btn_add_cart).performClick();
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        await(() -> "2".equals(badge(toolbar)));
        // Adding pops the detail and the section list, leaving no fragment entries on the back
        // stack.
        assertEquals(0, menu.getSupportFragmentManager().getBackStackEntryCount());

        // The snackbar shown after adding has an action that opens the cart.
        menu.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Activity cartScreen = follow(menu);
        assertTrue(cartScreen instanceof CartActivity);
        await(() -> !texts(cartScreen.findViewById(R.id.cart_item_holder), R.id.menu_item_title).isEmpty());
        assertEquals(Arrays.asList("Margherita - Small 10\""), texts(cartScreen.findViewById(R.id.cart_item_holder), R.id.menu_item_title));
        assertEquals(Arrays.asList("2"), texts(cartScreen.findViewById(R.id.cart_item_holder), R.id.list_item_cart_item_count));
        // find searches the modifier views for each chosen modifier by its text; a null result
        // means the line lacks it.
        assertTrue(find(cartScreen.findViewById(R.id.menu_item_modifiers), "Gluten free") != null);
        assertTrue(find(cartScreen.findViewById(R.id.menu_item_modifiers), "Mushrooms (Left)") != null);

        // Editing the line totals the half topping at its picked price: 2 x (14.00 + 3.00 + 1.00).
        ((ViewGroup) cartScreen.findViewById(R.id.cart_item_holder)).getChildAt(0).performClick();
        await(() -> "Update cart ($36.00)".equals(text(cartScreen, R.id.btn_add_cart)));
    }

    /** Adds the item at these rows with one quantity, choosing the first crust where the item asks for one. */
    private static void addItem(MenuActivity menu, int sectionRow, int itemRow, int quantity) throws Exception {
        // openItem leaves the item detail shown, with the add-to-cart button visible.
        Fragment item = openItem(menu, sectionRow, itemRow);
        ViewGroup modifiers = menu.findViewById(R.id.toppings_layout);
        for (int i = 0; i < modifiers.getChildCount(); i++) {
            View modifier = modifiers.getChildAt(i);
            // contentEquals compares the CharSequence itself, so a styled label still matches the
            // plain string.
            if ("Required".contentEquals(((TextView) modifier.findViewById(R.id.optional_required_tv)).getText())) {
                modifier.findViewById(R.id.toppings_cardview).performClick();
                idle();
                Fragment sheet = item.getChildFragmentManager().getFragments().get(0);
                ((RecyclerView) sheet.getView().findViewById(R.id.recycler_view_online_menu_modifiers)).getChildAt(0).performClick();
                idle();
            }
        }
        // The required choices made, the button is not greyed out though optional toppings stay unpicked.
        Drawable button = menu.findViewById(R.id.btn_add_cart).getBackground();
        // This fails only when the background is exactly a ColorDrawable of darkerGrey; any other
        // drawable counts as not greyed out.
        assertFalse(button instanceof ColorDrawable && ((ColorDrawable) button).getColor() == ContextCompat.getColor(menu, R.color.darkerGrey));
        ((CustomItemSpinner) menu.findViewById(R.id.item_spinner)).setCurrentItem(quantity - 1);
        menu.findViewById(R.id.btn_add_cart).performClick();
        // Waiting for an empty back stack makes sure the next openItem starts from the section
        // list.
        await(() -> menu.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    private static List<String> cartLines(Activity cart) {
        return texts(cart.findViewById(R.id.cart_item_holder), R.id.menu_item_title);
    }

    /** Opens the cart from the menu's cart action and waits for its lines and the merchant's ordering settings (the payment types). */
    private static CartActivity openCart(MenuActivity menu, int lines) throws Exception {
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_my_cart).getActionView().performClick();
        // The cart action's view is clicked, and follow returns the CartActivity that it started.
        CartActivity cart = (CartActivity) follow(menu);
        // mSettings is private, so it is read through reflection. A failed read is rethrown as an
        // AssertionError so that it fails the test instead of being swallowed.
        Field settings = CartActivity.class.getDeclaredField("mSettings");
        settings.setAccessible(true);
        await(() -> {
            try {
                return cartLines(cart).size() == lines && settings.get(cart) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return cart;
    }

    /** Picks the row with this text in the bottom sheet that the click on this view opens. */
    private static void pick(AppCompatActivity host, int opener, String row) throws Exception {
        // The newest fragment of the host is taken as the sheet and cast to DialogFragment. Its
        // rows live in the dialog window's decor view, not in the activity's views, so find
        // searches there.
        host.findViewById(opener).performClick();
        idle();
        List<Fragment> shown = host.getSupportFragmentManager().getFragments();
        Dialog sheet = ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
        await(() -> find(sheet.getWindow().getDecorView(), row) != null);
        find(sheet.getWindow().getDecorView(), row).performClick();
        idle();
    }

    /** The clickable row (or view) that shows this text. */
    static View find(View root, String text) {
        // A TextView whose text matches climbs to the nearest ancestor with a click listener,
        // since the clickable part is often a container around the label. If no ancestor has a
        // listener, the climb ends at the topmost View. The search is depth-first in child order,
        // and null means no view shows the text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cartShowsLinesAndTotalsEditsRemovesAndTakesTipCutleryAndPayment() throws Exception {
        MenuActivity menu = chooseTimeAndOpenMenu(startOrder("1002", R.id.pickup_button));
        // A topping picked on an item left without adding it does not go with the next item.
        Fragment left = openItem(menu, 1, 0);
        ((ViewGroup) menu.findViewById(R.id.toppings_layout)).getChildAt(0).findViewById(R.id.toppings_cardview).performClick();
        idle();
        // The toppings sheet is opened and a half placement is saved on an item that is never
        // added.
        Fragment pizza = left.getChildFragmentManager().getFragments().get(0);
        ((RecyclerView) pizza.getView().findViewById(R.id.recycler_view_online_menu_modifiers)).getChildAt(1)
                .findViewById(R.id.list_item_pizza_radio_2).performClick();
        pizza.getView().findViewById(R.id.modifier_save_btn).performClick();
        idle();
        // Backs out, idling after each step, until no fragment entry remains, abandoning the item
        // along with its chosen topping.
        while (menu.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            menu.onBackPressed();
            idle();
        }
        // Caesar (section row 2) is added, then a fresh Margherita. A subtotal of 11.00 + 14.00 =
        // $25.00 shows the abandoned $1.00 topping did not carry over, since that would make it
        // $26.00.
        addItem(menu, 2, 0, 1);
        addItem(menu, 1, 0, 1);
        CartActivity cart = openCart(menu, 2);
        assertEquals(Arrays.asList("Caesar", "Margherita - Small 10\""), cartLines(cart));
        // 11.00 + 14.00, less the 10% pickup discount, plus 14.975% tax.
        assertEquals("$25.00", text(cart, R.id.subtotal_txt));
        assertEquals("$2.50", text(cart, R.id.discount_txt));
        // Tax is charged on the discounted amount: 25.00 - 2.50 = 22.50, and 22.50 x 0.14975 =
        // 3.369, which rounds to $3.37; the total is 22.50 + 3.37 = $25.87.
        assertEquals("$3.37", text(cart, R.id.tax_txt));
        assertEquals("$25.87", text(cart, R.id.total_txt));
        // Ordering is disabled at this point; it is enabled after a tip, cutlery and a payment are
        // picked below.
        assertFalse(cart.findViewById(R.id.cart_order_now).isEnabled());

        ViewGroup lines = cart.findViewById(R.id.cart_item_holder);
        // Removing the first line, Caesar, leaves the Margherita alone at $14.00.
        lines.getChildAt(0).findViewById(R.id.image_menu_item_remove).performClick();
        await(() -> "$14.00".equals(text(cart, R.id.subtotal_txt)));
        assertEquals(Arrays.asList("Margherita - Small 10\""), cartLines(cart));

        // Clicking the remaining line reopens it for editing. Spinner position 2 means a quantity
        // of 3, so the subtotal becomes 3 x 14.00 = $42.00 and the line is updated rather than a
        // second one added.
        lines.getChildAt(0).performClick();
        await(() -> cart.findViewById(R.id.btn_add_cart) != null && cart.findViewById(R.id.btn_add_cart).isShown());
        ((CustomItemSpinner) cart.findViewById(R.id.item_spinner)).setCurrentItem(2);
        cart.findViewById(R.id.btn_add_cart).performClick();
        await(() -> "$42.00".equals(text(cart, R.id.subtotal_txt)));
        assertEquals(Arrays.asList("3"), texts(lines, R.id.list_item_cart_item_count));
        assertEquals(1, cartLines(cart).size());

        // The tip is taken on the subtotal before the discount: 42.00 x 15% = $6.30, whereas the
        // discounted 37.80 would give $5.67.
        pick(cart, R.id.tip_selection, "15%");
        await(() -> "$6.30".equals(text(cart, R.id.tips_txt)));
        pick(cart, R.id.cutlery_selection, "2");
        // The cutlery selector shows the chosen count itself.
        assertEquals("2", text(cart, R.id.cutlery_selection));
        pick(cart, R.id.payment_name, "Cash");
        await(() -> "Cash".equals(text(cart, R.id.payment_name)));
        assertTrue(cart.findViewById(R.id.cart_order_now).isEnabled());
    }

    @Test
    public void checkoutConfirmsTheOrderAndShowsItsReceipt() throws Exception {
        MenuActivity menu = chooseTimeAndOpenMenu(startOrder("1002", R.id.pickup_button));
        // Two Caesars at 11.00 each give the $22.00 subtotal later asserted on the receipt.
        addItem(menu, 2, 0, 2);
        CartActivity cart = openCart(menu, 1);
        pick(cart, R.id.payment_name, "Cash");
        await(() -> cart.findViewById(R.id.cart_order_now).isEnabled());
        cart.findViewById(R.id.cart_order_now).performClick();

        Activity confirm = follow(cart);
        // Checkout opens CartConfirmationActivity, and its confirm button places the order.
        assertTrue(confirm instanceof CartConfirmationActivity);
        confirm.findViewById(R.id.cart_conf_btn).performClick();
        await(() -> confirm.findViewById(R.id.order_receipt_confirmation).isShown());
        assertTrue(text(confirm, R.id.order_receipt_confirmation).startsWith("Your order is confirmed for "));
        // The success overlay is the first fragment of the confirmation screen.
        Fragment success = ((AppCompatActivity) confirm).getSupportFragmentManager().getFragments().get(0);
        assertTrue(success instanceof SuccessFragment);
        ((ViewGroup) success.getView().findViewById(R.id.container)).getChildAt(0).performClick();
        idle();
        // After the overlay's first child is clicked, the show-receipt button must be on screen.
        assertTrue(onScreen(confirm.findViewById(R.id.order_show_receipt_btn)));

        confirm.findViewById(R.id.order_show_receipt_btn).performClick();
        idle();
        View receipt = ((AppCompatActivity) confirm).getSupportFragmentManager()
                .findFragmentByTag(ReceiptFragment.FRAG_TAG).getView();
        assertEquals(Arrays.asList("Caesar"), texts(receipt, R.id.menu_item_title));
        assertEquals(Arrays.asList("$22.00"), texts(receipt, R.id.subtotal_txt));
        assertEquals(Arrays.asList("Cash"), texts(receipt, R.id.payment_name));
        // The receipt lies on its own background, over the form.
        assertTrue(onScreen(receipt.findViewById(R.id.subtotal_txt)));
        assertFalse(onScreen(confirm.findViewById(R.id.name_edit_text)));

        // Back to the cart, which the checkout emptied.
        confirm.finish();
        // Once the confirmation screen is finished, the cart is taken through the lifecycle steps
        // of coming back into view; the test then waits for it to finish itself.
        backTo(cart);
        await(() -> cart.isFinishing());
    }

    /** Back to this activity from the one it started, as Android does: it stops under it, then restarts. */
    private static void backTo(Activity activity) {
        // Robolectric's shadow keeps the ActivityController that built the activity in a private
        // field named controller. Reading it lets the test replay pause, stop, restart and resume
        // in the order the javadoc above describes.
        ActivityController<?> lifecycle = ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
        lifecycle.pause().stop().restart().resume();
    }

    @Test
    public void cardPaymentPageHandsTheOrderBackThroughTheCartBridge() throws Exception {
        MenuActivity menu = chooseTimeAndOpenMenu(startOrder("1002", R.id.pickup_button));
        addItem(menu, 2, 0, 1);
        CartActivity cart = openCart(menu, 1);
        // With a credit card, the confirm button leads to a web view instead of the success
        // screen.
        pick(cart, R.id.payment_name, "Credit card");
        await(() -> cart.findViewById(R.id.cart_order_now).isEnabled());
        cart.findViewById(R.id.cart_order_now).performClick();
        AppCompatActivity confirm = (AppCompatActivity) follow(cart);
        confirm.findViewById(R.id.cart_conf_btn).performClick();
        await(() -> confirm.findViewById(R.id.webview) != null);

        WebView web = confirm.findViewById(R.id.webview);
        // The last URL the web view loaded is fetched directly. A Scanner with the \A delimiter
        // reads the whole stream as one token.
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page.contains("/web/pay/"));
        // What the script injected into the page does: hand the order shown there to the bridge.
        String html = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next();
        // (?s) lets the dot span line breaks, so the replacement keeps only the contents of the
        // pre element with id cart, wherever it lies in the page.
        String order = html.replaceFirst("(?s).*<pre id=\"cart\">(.*)</pre>.*", "$1");
        // The object registered under WebOrderFragment.JS_INTERFACE is the one that page script
        // would call.
        CartJsBridge bridge = (CartJsBridge) Shadows.shadowOf(web).getJavascriptInterface(WebOrderFragment.JS_INTERFACE);
        // The bridge is called on a separate thread and joined, since Android calls JavaScript
        // interface methods off the main thread. The await on the receipt then checks that the
        // bridge reached the UI from there.
        Thread javaBridge = new Thread(() -> bridge.parse(order));
        javaBridge.start();
        javaBridge.join();
        await(() -> confirm.findViewById(R.id.order_receipt_confirmation).isShown());
        assertTrue(confirm.getSupportFragmentManager().findFragmentById(R.id.cart_conf_overlay) instanceof SuccessFragment);
    }

    /** The device's geocoder, knowing a few addresses: by the start of their street line, and by position. */
    @Implements(Geocoder.class)
    public static class KnownAddresses {
        /**
         * Static, so every shadowed Geocoder sees the addresses that a test adds.
         */
        static final List<Address> ADDRESSES = new ArrayList<>();

        static void add(String street, double lat, double lng, String postalCode) {
            Address address = new Address(Locale.CANADA);
            address.setAddressLine(0, street);
            address.setLocality("Montréal");
            address.setAdminArea("QC");
            address.setPostalCode(postalCode);
            address.setLatitude(lat);
            address.setLongitude(lng);
            ADDRESSES.add(address);
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : ADDRESSES) {
                if (a.getAddressLine(0).toLowerCase().startsWith(name.toLowerCase()) && found.size() < max) {
                    found.add(a);
                }
            }
            listener.onGeocode(found);
        }

        /**
         * The reverse lookup compares coordinates with ==, so only the exact doubles given to add
         * are found.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : ADDRESSES) {
                if (a.getLatitude() == lat && a.getLongitude() == lng && found.size() < max) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    /** Types the start of an address, as the user does, and picks the first suggestion. */
    private static void enterAddress(Activity order, String typed) throws Exception {
        // Clearing the field, then typing three characters, then the full text makes the text
        // change in steps as typing would. The wait requires exactly one suggestion before the
        // item listener is called for position 0, with a null parent.
        AutoCompleteTextView input = order.findViewById(R.id.address_user_input);
        input.setText("");
        input.setText(typed.substring(0, 3));
        input.setText(typed);
        await(() -> input.getAdapter() != null && input.getAdapter().getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, input, 0, 0);
    }

    @Test
    @Config(shadows = KnownAddresses.class)
    public void deliveryAddressMustBeInTheZoneThenATimeOpensTheOnlineMenu() throws Exception {
        // The KnownAddresses shadow is active only for this test, through @Config.
        Activity order = startOrder("1002", R.id.delivery_button);
        await(() -> order.findViewById(R.id.address_user_input) != null);
        // Addresses are registered after the screen loads; lookups happen only once text is typed.
        KnownAddresses.add("200 Bay Street", 43.65, -79.38, "M5J 2J2");
        KnownAddresses.add("189 Rue Saint-Zotique E", 45.53, -73.61, "H2S 1K9");

        enterAddress(order, "200 Bay");
        // The Bay Street address is refused: the no-delivery text shows and submit stays disabled.
        await(() -> order.findViewById(R.id.no_delivery_tv).isShown());
        assertFalse(order.findViewById(R.id.order_submit).isEnabled());

        enterAddress(order, "189 Rue Saint");
        // The Saint-Zotique address is accepted: the address checkbox appears and the no-delivery
        // text is hidden.
        await(() -> order.findViewById(R.id.address_checkbox).isShown());
        assertFalse(order.findViewById(R.id.no_delivery_tv).isShown());
        order.findViewById(R.id.order_submit).performClick();
        idle();

        MenuActivity menu = chooseTimeAndOpenMenu(order);
        // The menu's intent carries the order type and the online-menu flag that set it apart from
        // the plain menu.
        assertEquals("delivery", menu.getIntent().getStringExtra("online_order_type"));
        assertTrue(menu.getIntent().getBooleanExtra("is_online_menu", false));
        RecyclerView sections = menu.findViewById(R.id.menu_list).findViewById(R.id.recyclerview);
        await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Pizzas", "Salads", "Drinks"), texts(sections, R.id.menu_sub_section));
    }

    static String badge(Toolbar toolbar) {
        // Null when the cart action has no action view; otherwise the text of its count view.
        View cart = toolbar.getMenu().findItem(R.id.menu_my_cart).getActionView();
        return cart == null ? null : ((TextView) cart.findViewById(R.id.actionbar_notifcation_textview)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Null when the id is missing or the view is not a TextView, so "x".equals(text(...))
        // inside await reads false instead of throwing.
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
