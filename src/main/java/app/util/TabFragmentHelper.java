/*
 * Maps a bottom-bar tab to the class name of the fragment it shows. getFragmentClassName uses a
 * fixed order of positions. getTabFragmentName instead reads the tab at a position in a supplied
 * list and first maps its navigation key to a type. Both choose the play tab's class from
 * AppConfig.huoshanFlag and blessingFlag, choose the profile class from AppConfig.reviewing, and
 * fall back to FastPlayVideoFragment for anything they don't map.
 */
package app.util;

import android.os.Bundle;

import com.callevex.video.home.card.CardFragment;
import com.callevex.video.home.discovery.DiscoveryFragment;
import com.callevex.video.home.me.PersonFragment;
import com.callevex.video.home.me.PersonFragment2;
import com.callevex.video.home.play.DPVideoFragment;
import com.callevex.video.home.play.DPVideoWordFragment;
import com.callevex.video.home.play.FastPlayVideoFragment;
import com.callevex.video.home.play.FastPlayVideoWordFragment;
import com.callevex.video.home.reviewing.NewsFragment;
import com.callevex.video.home.task.TaskFragment;

import java.util.List;

public class TabFragmentHelper {
    /**
     * 获取底bar的标签对应的fragment的className
     */
    public static String getFragmentClassName(int position, Bundle args) {
        // Positions outside 0–3 keep this default.
        String fragmentIndex = FastPlayVideoFragment.class.getName();

        switch (position) {
            case 0:
                // huoshanFlag "s1" selects the DP fragments and any other value the FastPlay ones;
                // within each pair, blessingFlag "s0" picks the plain variant and any other value
                // the Word variant.
                if (AppConfig.huoshanFlag.equals("s1")) {
                    fragmentIndex = AppConfig.blessingFlag.equals("s0") ?
                            DPVideoFragment.class.getName() : DPVideoWordFragment.class.getName();
                } else {
                    fragmentIndex = AppConfig.blessingFlag.equals("s0") ?
                            FastPlayVideoFragment.class.getName() : FastPlayVideoWordFragment.class.getName();
                }
                break;
            case 1:
                fragmentIndex = DiscoveryFragment.class.getName();
                break;
            case 2:
                fragmentIndex = TaskFragment.class.getName();

                break;
            case 3:
                // A reviewing value of 1 swaps in PersonFragment2.
                if (AppConfig.reviewing == 1) {
                    fragmentIndex = PersonFragment2.class.getName();
                } else {
                    fragmentIndex = PersonFragment.class.getName();
                }
                break;
        }

        return fragmentIndex;
    }


    public static String getTabFragmentName(List<TabIndexManager.TabIndexItem> tabs, int position, Bundle args) {
        String fragmentIndex = FastPlayVideoFragment.class.getName();//默认值，不会为null的
        // A null or empty list returns the default before any element is read.
        if (tabs == null || tabs.size() == 0) {
            return fragmentIndex;
        }
        // position must lie within the bounds of tabs; there is no range check, so get throws
        // IndexOutOfBoundsException otherwise.
        Logger.log("TabIndexHelperTag", "position--" + position + "--getTabName " + tabs.get(position).navigationName);
        // The key is mapped to a type first, so "key_card_page" gives 4, which selects
        // CardFragment below; unknown keys keep -1 and so get the default class.
        int tabType = -1;
        switch (tabs.get(position).navigationKey) {
            case "key_answer_page":
                tabType = 0;
                break;
            case "key_discovery_page":
                tabType = 3;
                break;
            case "key_task_page":
                tabType = 2;
                break;
            case "key_card_page":
                tabType = 4;
                break;
            case "key_my_page":
                tabType = 5;
                break;
            case "key_reviewing_page":
                tabType = 1;
                break;
            default:
                break;
        }
        switch (tabType) {
            case 0:
                if (AppConfig.huoshanFlag.equals("s1")) {
                    fragmentIndex = AppConfig.blessingFlag.equals("s0") ?
                            DPVideoFragment.class.getName() : DPVideoWordFragment.class.getName();
                } else {
                    fragmentIndex = AppConfig.blessingFlag.equals("s0") ?
                            FastPlayVideoFragment.class.getName() : FastPlayVideoWordFragment.class.getName();
                }
                break;
            // Type 1, the reviewing key, maps to NewsFragment, and type 4 maps to CardFragment;
            // getFragmentClassName offers neither of these tabs.
            case 1:
                fragmentIndex = NewsFragment.class.getName();
                break;
            case 3:
                fragmentIndex = DiscoveryFragment.class.getName();
                break;
            case 2:
                fragmentIndex = TaskFragment.class.getName();
                break;
            case 4:
                fragmentIndex = CardFragment.class.getName();
                break;
            case 5:
                if (AppConfig.reviewing == 1) {
                    fragmentIndex = PersonFragment2.class.getName();
                } else {
                    fragmentIndex = PersonFragment.class.getName();
                }
                break;
        }
        return fragmentIndex;
    }

}
