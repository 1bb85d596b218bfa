/*
 * Exercises the merchant detail page and the screens it opens. open builds the launch intent
 * through IntentLauncher, checks that the detail activity started and waits for the name to fill
 * in, the sign that the merchant has loaded. The tests then read the page's fields, use the
 * favourite button and its snackbar undo, and follow the reviews, recommendations and gallery
 * links into the activities they start. scrollTo and requestRectangleOnScreen bring views below
 * the header into view before onScreen checks.
 */
package com.fenravan.dine;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.dine.activities.ImageGalleryActivity;
import com.fenravan.dine.activities.MerchantDetailActivity;
import com.fenravan.dine.activities.MerchantRecommendationsActivity;
import com.fenravan.dine.activities.MerchantReviewsActivity;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant page, favourite with undo, reviews, recommendations, photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageTest extends AppTestBase {

    /**
     * Returns only once the merchant name is non-empty, so every test begins with loaded data.
     */
    private Activity open(String id, String name) throws Exception {
        Activity page = start(IntentLauncher.createMerchantDetailIntent(RuntimeEnvironment.getApplication(), id, name));
        // Guards against the launcher intent resolving to a different activity.
        assertTrue(page instanceof MerchantDetailActivity);
        TextView title = page.findViewById(R.id.merchant_detail_name);
        await(() -> title.getText().length() > 0);
        return page;
    }

    /** Scrolls the page so that the view is at the top of its scroll view. */
    private static void scrollTo(View view) {
        // The view must sit inside a NestedScrollView; the walk goes up through parents until it
        // finds one.
        View scroll = view;
        while (!(scroll instanceof android.support.v4.widget.NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        android.graphics.Rect area = new android.graphics.Rect();
        // The drawing rect is in the view's own coordinates; the next line converts it into the
        // scroll view's content coordinates, so area.top is the view's offset from the top.
        view.getDrawingRect(area);
        ((ViewGroup) scroll).offsetDescendantRectToMyCoords(view, area);
        scroll.scrollTo(0, area.top);
        // Lets the scroll and any layout it triggers settle before visibility is checked.
        idle();
    }

    @Test
    public void showsTheMerchantAndTheButtonsItsServicesAllow() throws Exception {
        Activity page = open("1002", "Pizzeria Napoli");
        assertEquals("Pizzeria Napoli", ((TextView) page.findViewById(R.id.merchant_detail_name)).getText().toString());
        assertEquals("189 Rue Saint-Zotique E", ((TextView) page.findViewById(R.id.merchant_detail_address_row1)).getText().toString());
        assertEquals("514-555-0102", ((TextView) page.findViewById(R.id.merchant_detail_phone_txt)).getText().toString());
        // Counts the texts carrying the openAt id inside the opening-hours block.
        assertEquals(7, texts(page.findViewById(R.id.merchant_detail_opening_hours_details), R.id.openAt).size());
        assertEquals("(1 rating)", ((TextView) page.findViewById(R.id.merchant_detail_rating_text)).getText().toString());
        // Menu and online ordering, no booking: call, menu and an "Order" main button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.merchant_detail_menu_btn).getVisibility());
        assertEquals("Order", ((TextView) page.findViewById(R.id.merchant_detail_book_btn)).getText().toString());
        // The website row shows the site, and its link opens it.
        TextView web = page.findViewById(R.id.merchant_detail_web_txt);
        scrollTo(web);
        assertTrue(onScreen(web));
        assertEquals("http://127.0.0.1:8765/web/1002", web.getText().toString());
        ((android.text.Spanned) web.getText()).getSpans(0, web.length(), android.text.style.URLSpan.class)[0].onClick(web);
        // getNextStartedActivity returns the intent the span launched, without starting it.
        android.content.Intent site = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://127.0.0.1:8765/web/1002", site.getDataString());
    }

    @Test
    public void heartAddsToFavouritesAndUndoRemoves() throws Exception {
        Activity page = open("1001", "Chez Lucien");
        // The favourite is stored under a prefixed key, not the bare id used to open the page.
        String id = "m1001";
        assertFalse(UserPreferences.isFavoritePlace(id));
        page.findViewById(R.id.fab_favorite).performClick();
        // Lets the click's work run and the snackbar appear before the preferences and the undo
        // button are read.
        idle();
        assertTrue(UserPreferences.isFavoritePlace(id));
        // The undo button is the design library's snackbar action view.
        View undo = page.findViewById(android.support.design.R.id.snackbar_action);
        undo.performClick();
        // Undo takes effect at once, with no idle in between.
        assertFalse(UserPreferences.isFavoritePlace(id));
    }

    @Test
    public void reviewsTabsAndMoreOpensAllReviews() throws Exception {
        Activity page = open("1001", "Chez Lucien");
        View reviews = page.findViewById(R.id.merchant_detail_reviews);
        // Waits for both the section to show and at least one review text, since the section can
        // become visible before its rows.
        await(() -> reviews.getVisibility() == View.VISIBLE
                && !texts(reviews, R.id.list_item_merchant_review_desc).isEmpty());
        assertTrue(                texts(reviews, R.id.list_item_merchant_review_desc).contains("Perfect duck confit and a warm welcome."));
        page.findViewById(R.id.merchant_detail_reviews_more_btn).performClick();
        Activity all = follow(page);
        assertTrue(all instanceof MerchantReviewsActivity);
        View root = all.findViewById(R.id.more_container);
        // The full list also loads asynchronously, hence a second wait.
        await(() -> !texts(root, R.id.list_item_merchant_review_desc).isEmpty());
        // The rows are seen, not the spinner.
        assertTrue(onScreen(root.findViewById(R.id.list_item_merchant_review_desc)));
        // The spinner must be hidden once rows are shown.
        assertFalse(root.findViewById(R.id.loading_view).isShown());
    }

    @Test
    public void allReviewsListsTheMembersReviews() throws Exception {
        // Started directly with the merchant extras instead of through the detail page.
        Activity all = start(new android.content.Intent(RuntimeEnvironment.getApplication(), MerchantReviewsActivity.class)
                .putExtra("merchant_id", "1001").putExtra("merchant_name", "Chez Lucien"));
        android.support.v7.widget.RecyclerView list = all.findViewById(R.id.recyclerview);
        // Waits for exactly two reviews; the checks below also fix their order.
        await(() -> list.getAdapter().getItemCount() == 2);
        com.fenravan.dine.adapters.MerchantReviewsAdapter reviews = (com.fenravan.dine.adapters.MerchantReviewsAdapter) list.getAdapter();
        assertEquals("Perfect duck confit and a warm welcome.", reviews.getItem(0).getContent());
        assertEquals("Staff helped us pick a great bottle.", reviews.getItem(1).getContent());
    }

    @Test
    public void curatorCardMoreOpensAllRecommendations() throws Exception {
        Activity page = open("1001", "Chez Lucien");
        View card = page.findViewById(R.id.merchant_detail_curator_notes);
        await(() -> card.getVisibility() == View.VISIBLE);
        // Scrolled down to the card, the header collapses into a toolbar that names the merchant.
        View more = page.findViewById(R.id.merchant_detail_curator_more_btn);
        // Asks the parents to scroll the whole button into view at once; that scroll is what
        // collapses the header.
        more.requestRectangleOnScreen(new android.graphics.Rect(0, 0, more.getWidth(), more.getHeight()), true);
        idle();
        assertTrue(onScreen(more));
        // The collapsed toolbar must carry the merchant's name.
        assertEquals("Chez Lucien", ((android.support.v7.widget.Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        more.performClick();
        Activity all = follow(page);
        assertTrue(all instanceof MerchantRecommendationsActivity);
        View list = all.findViewById(R.id.more_container);
        // Waits for the two recommendation rows; the next line restates the count as a plain
        // assertion.
        await(() -> texts(list, R.id.merchant_detail_curator_playlist_name).size() == 2);
        assertEquals(2, texts(list, R.id.merchant_detail_curator_playlist_name).size());
    }

    @Test
    public void headerTapOpensTheGallery() throws Exception {
        Activity page = open("1001", "Chez Lucien");
        // The page's own toolbar over its header is the only one seen: no app bar above it.
        assertEquals(1, toolbarsOnScreen(page.getWindow().getDecorView()));
        ViewPager header = page.findViewById(R.id.merchant_detail_image_pager);
        // Header taps less than a second after boot count as repeats.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Taps the image in the first header page.
        header.getChildAt(0).findViewById(R.id.iv).performClick();
        Activity gallery = follow(page);
        assertTrue(gallery instanceof ImageGalleryActivity);
        // The gallery grid is expected to hold three images.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) gallery.findViewById(R.id.gallery_grid)).getAdapter().getItemCount());
    }
}
