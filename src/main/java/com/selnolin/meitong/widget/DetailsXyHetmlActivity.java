package com.selnolin.meitong.widget;

import android.content.Context;
import android.content.Intent;

/**
 * The page a link in a goods description leads to, shown under the page's own title.
 */
public class DetailsXyHetmlActivity extends HetmlActivity {

    public static void startGoActivity(Context context, String url) {
        context.startActivity(new Intent(context, DetailsXyHetmlActivity.class).putExtra("url", url));
    }
}
