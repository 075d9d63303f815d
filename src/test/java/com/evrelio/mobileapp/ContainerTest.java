/*
 * Robolectric test of the landing activity. It builds and sets up Container, then polls with the
 * base class's waitFor until the product list has an adapter and a known product name shows,
 * before it checks the row count and an art number.
 */
package com.evrelio.mobileapp;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.Container;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContainerTest extends AppTest {

    /** J1: the landing screen lists the server's latest products. */
    @Test
    public void landingShowsLatestProducts() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        RecyclerView products = activity.findViewById(R.id.rvProducts);
        waitFor(() -> products.getAdapter() != null && texts(activity).contains("Festive Glow"));
        assertEquals(8, products.getAdapter().getItemCount());
        assertTrue(texts(activity).contains("ART112"));
    }
}
