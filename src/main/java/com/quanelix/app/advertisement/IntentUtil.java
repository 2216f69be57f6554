/*
 * Provides two static helpers for advert lists: one makes a view open AdvertWebActivity with an
 * advert's fields, and the other formats a distance given in kilometres as metres or kilometres.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quanelix.app.shop.AdvertWebActivity;

import java.math.BigDecimal;

public class IntentUtil {
    /**
     * The intent is built once and gets the same extras on every tap. The id goes out under the
     * ad_id key and the image URL under thumb_main_images.
     */
    public static void jumpAdWeb(final Context context, View view, final String id, final String theme, final String details, final String imageurl) {
        final Intent intent = new Intent(context,
                AdvertWebActivity.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intent.putExtra("theme",
                        theme);
                intent.putExtra("details",
                        details);
                intent.putExtra("thumb_main_images",
                        imageurl);
                intent.putExtra("ad_id",
                        id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Values below 1 become whole metres, rounded half up: 0.4567 gives 457m. Values of 1 and
     * above keep one decimal, so 1.25 gives 1.3km and 2 gives 2.0km. NaN fails both tests and
     * yields "".
     */
    public static String getDistance(double distance) {
        String Store_distance = "";
        //获取距离
        if (distance < 1) {
            double distancea = distance * 1000;
            distancea = new BigDecimal(distancea).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            Store_distance = (int) distancea + "m";
        }
        if (distance >= 1) {
            double distancea = new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            Store_distance = distancea + "km";
        }

        return Store_distance;
    }
}
