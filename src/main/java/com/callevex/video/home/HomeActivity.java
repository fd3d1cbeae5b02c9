package com.callevex.video.home;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home: the pager of tabs under the bottom bar.
 */
public class HomeActivity extends AppCompatActivity {

    /** Device-risk token sent with logins and withdrawals. */
    public static String black_box = "";

    /** Set once the ad SDK has been initialised. */
    public static boolean isAdInit = false;

    /** Shows the my tab. */
    public void setCurrentItem() {
    }
}
