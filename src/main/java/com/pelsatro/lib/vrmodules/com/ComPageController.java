/*
 * Pages experience titles from the data provider into the carousel and turns a selection into a
 * request for the full experience. The constructor registers itself as the controller's listener,
 * gives the carousel the image loader and starts the first page. onIndexChanged asks for the next
 * page once the cards reach the end of the list. loading and lastPage keep one request in flight
 * at a time and stop paging after a short page, and selections are ignored while the controller is
 * disabled.
 */
package com.pelsatro.lib.vrmodules.com;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pelsatro.lib.data.IDataProvider;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.VrExperienceTitleList;
import com.pelsatro.lib.data.model.VrExperienceTitleListElement;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.Scene;

import java.util.ArrayList;

/**
 * Fills the carousel with the data provider's experiences, a page at a time as it turns, and
 * loads the experience picked from it.
 */
public final class ComPageController implements CarouselController.Listener {
    static final int PAGE_SIZE = 10;

    private final ComVRModule module;
    private final IDataProvider dataProvider;
    private final CarouselController controller;
    private boolean enabled = true;
    private boolean loading;
    private boolean lastPage;

    public ComPageController(VRContext vrContext, ComVRModule module, Scene scene, IDataProvider dataProvider,
                             IImageLoader imageLoader, CarouselController controller) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.controller = controller;
        controller.listener = this;
        controller.carousel.imageLoader = imageLoader;
        loadMore();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void loadMore() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        // The next page starts at the current item count; 20 items give the range 20 to 30.
        final int from = controller.carousel.items.size();
        dataProvider.getVideoTitleList(from, from + PAGE_SIZE, new Response.Listener<VrExperienceTitleList>() {
            @Override
            public void onResponse(VrExperienceTitleList list) {
                loading = false;
                // A page shorter than PAGE_SIZE ends the paging, so an exactly full last page
                // costs one more request that comes back short or empty.
                lastPage = list.getElements().size() < PAGE_SIZE;
                ArrayList<ExperienceItem> items = new ArrayList<ExperienceItem>();
                Gson gson = new Gson();
                for (VrExperienceTitleListElement element : list.getElements()) {
                    // Each title element becomes a VrExperience through a JSON round trip in Gson,
                    // so only fields the two types share by name carry over.
                    VrExperience experience = gson.fromJson(gson.toJson(element), VrExperience.class);
                    // Indices continue from the page start, so the page from 10 numbers its items
                    // 10 to 19.
                    items.add(new ExperienceItem(experience, controller.carousel, from + items.size()));
                }
                controller.carousel.addItems(items);
                // Only the first page sets the page, so later pages add items without moving the
                // view.
                if (from == 0) {
                    controller.setPage(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only clears loading, so the next index change asks for the same range
                // again.
                loading = false;
            }
        });
    }

    @Override
    public void onIndexChanged(int index) {
        // With 3 cards and 10 items, reaching index 7 asks for more, because the window 7 to 9
        // touches the last item.
        if (index + controller.cards.size() >= controller.carousel.items.size()) {
            loadMore();
        }
    }

    @Override
    public void onItemSelected(ExperienceItem item) {
        if (enabled) {
            // The item is marked LOADING before the request; the result and error go to handlers
            // built on the module, and nothing in this class resets the state.
            item.state = ExperienceItem.State.LOADING;
            dataProvider.getVrExperienceJsonByUuid(item.experience.getUuid(), new ComVRModule$5(module),
                    new ComVRModule$6(module));
        }
    }
}
