/*
 * Chooses drawables for a count display: a threshold icon for the count, one drawable per decimal
 * digit, and a random batch of icons, plus a width estimate for the whole display. The constructor
 * fills three collections by handing them to b.a().a, then sorts the threshold keys from largest
 * to smallest for lookups. Each public getter first asks b.a() for a ready result. It falls back
 * to loading resource ids through the Context only when that result is null or empty.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.collection.ArrayMap;

import com.bytedance.sdk.dp.core.view.digg.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DiggDrawables {

    private List<Integer> randomIconIds;
    /**
     * Maps a minimum count to a drawable resource id; getIconForCount uses the entry with the
     * largest key that is not above the count.
     */
    private ArrayMap<Integer, Integer> thresholdIcons;
    /**
     * Looked up by single digits 0 to 9 in getDigitIcons.
     */
    private ArrayMap<Integer, Integer> digitIcons;
    private List<Integer> sortedThresholds;
    /**
     * True when no threshold icons were present right after initResources.
     */
    private boolean thresholdsEmpty;

    public DiggDrawables() {
        initResources();
    }

    private void initResources() {
        digitIcons = new ArrayMap<>();
        thresholdIcons = new ArrayMap<>();
        randomIconIds = new ArrayList<>();
        sortedThresholds = new ArrayList<>();
        // The three collections are created empty, passed to b.a().a and read afterwards, so they
        // must exist before this call.
        b.a().a(randomIconIds, thresholdIcons, digitIcons);
        if (thresholdIcons.size() == 0) {
            thresholdsEmpty = true;
        } else {
            for (Map.Entry<Integer, Integer> entry : thresholdIcons.entrySet()) {
                sortedThresholds.add(entry.getKey());
            }
            // Largest threshold first
            Collections.sort(sortedThresholds, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return (rhs - lhs);
                }
            });
            thresholdsEmpty = false;
        }
    }

    /**
     * Sums a fixed 20 dp part, 20 dp per digit, padding, letterSpacing once per digit and the
     * icon's intrinsic width, which is 0 when there is no icon. Example at density 2 for count 5:
     * countDigits gives 2, so the width is 40.5 + 80.5 + padding + 2 × letterSpacing + icon width.
     */
    public float getTotalWidth(Context context, float padding, float letterSpacing, int diggNum) {
        Drawable dwIcon = getIconForCount(context, diggNum);
        int digitNum = countDigits(diggNum);
        float animRect = dpToPx(context, 20);
        float lengthTxts = dpToPx(context, digitNum * 20);
        return animRect + lengthTxts + padding + letterSpacing * digitNum + (dwIcon == null ? 0 : dwIcon.getIntrinsicWidth());
    }

    /**
     * Counts below 10 count as 2 digits. Otherwise ceil(log10(n + 1)) is the digit count, e.g. 99
     * gives 2, 100 gives 3 and 123 gives 3.
     */
    private int countDigits(int diggNum) {
        int digitNum;
        if (diggNum < 10) {
            digitNum = 2;
        } else {
            digitNum = (int) Math.ceil(Math.log10(diggNum + 1));
        }
        return digitNum;
    }

    /**
     * A non-empty list from b.a().c(n) is returned as is. Otherwise 10 icons are drawn when n is a
     * positive multiple of 10, e.g. 30, and 5 in all other cases, e.g. 7 or 0. Ids are picked at
     * random with repeats allowed. Each drawable is mutated so it has its own state, and failed
     * loads are skipped, so the list can come back shorter or empty.
     */
    public List<Drawable> getRandomIcons(Context context, int n) {
        List<Drawable> diggDrawables = b.a().c(n);
        if (diggDrawables != null && !diggDrawables.isEmpty()) {
            return diggDrawables;
        }
        List<Drawable> result = new ArrayList<>();
        Random rand = new Random();
        int nicon = n > 0 && n % 10 == 0 ? 10 : 5;
        int sz = randomIconIds.size();
        if (sz > 0) {
            for (int i = 0; i < nicon; i++) {
                int index = rand.nextInt(sz);

                try {
                    Drawable dr = context.getResources().getDrawable(randomIconIds.get(index)).mutate();
                    result.add(dr);
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Thresholds are scanned largest first and the first one not above diggNum wins, e.g. keys 1,
     * 10 and 100 with count 42 pick 10. A count below every key leaves resId at 0, and null is
     * returned; a failed resource load also returns null.
     */
    public Drawable getIconForCount(Context context, int diggNum) {
        Drawable cachedDiggDrawable = b.a().b(diggNum);
        if (cachedDiggDrawable != null) {
            return cachedDiggDrawable;
        }
        int resId = 0;
        if (thresholdsEmpty) {
            if (thresholdIcons == null || thresholdIcons.isEmpty()) {
                resId = 0;
            } else {
                if (diggNum > 40) {
                    resId = thresholdIcons.get(41);
                } else if (diggNum > 20) {
                    resId = thresholdIcons.get(21);
                } else {
                    resId = thresholdIcons.get(2);
                }
            }
        } else {
            for (int i = 0; i < sortedThresholds.size(); i++) {
                int threshold = sortedThresholds.get(i);
                if (diggNum >= threshold) {
                    resId = thresholdIcons.get(threshold);
                    break;
                }
            }
        }
        if (resId != 0) {
            try {
                return context.getResources().getDrawable(resId);
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    /**
     * Digits are taken from the low end with % 10 and each drawable is inserted at index 0. So 407
     * is handled as 7, 0, 4 and returned in the order 4, 0, 7. A digit with no id is skipped, and
     * because diggNum was already divided the loop still ends. A count of zero or below gives an
     * empty list.
     */
    public List<Drawable> getDigitIcons(Context context, int diggNum) {
        List<Drawable> cachedDiggDrawables = b.a().a(diggNum);
        if (cachedDiggDrawables != null && cachedDiggDrawables.size() > 0) {
            return cachedDiggDrawables;
        }
        List<Drawable> result = new ArrayList<>();

        while (diggNum > 0) {
            int lastDigit = diggNum % 10;
            diggNum /= 10;
            Integer resId = digitIcons.get(lastDigit);
            if (resId == null) {
                continue;
            }
            try {
                Drawable dwDigit = context.getResources().getDrawable(resId);
                result.add(0, dwDigit);
            } catch (Resources.NotFoundException e) {
                // Ignore
            }
        }

        return result;
    }

    /**
     * Density-scaled value plus 0.5, with no rounding, e.g. 20 dp at density 2 gives 40.5.
     */
    private float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

}
