/*
 * Stores rate-prompt dates in PreferenceStore as the epoch milliseconds of local midnight,
 * computed with Joda-Time, so that comparisons go by whole days. The first-launch date is written
 * once, and the last-shown date is overwritten on each save. The scheduled date is what
 * isRateDialogDue compares with today's midnight, and a stored -1 turns the prompt off.
 */
package app.util;

import app.prefs.PreferenceStore;
import com.fensatro.puzzle.PuzzleApp;
import org.joda.time.LocalDate;

public class RatePromptDates {

    public static void initFirstLaunchDate() {
        long firstLaunchMillis = PreferenceStore.getLong(PuzzleApp.getInstance(), "first_launch_date", -1L);
        // -1 is the default for a missing key, so the date is set only on the first call and kept
        // afterwards.
        if (firstLaunchMillis == -1L) {
            LocalDate today = new LocalDate();
            firstLaunchMillis = today.toDateTimeAtStartOfDay().getMillis();
            PreferenceStore.save(PuzzleApp.getInstance(), "first_launch_date", firstLaunchMillis);
        }
    }

    public static void saveLastRateShownDate(){
        LocalDate today = new LocalDate();
        long shownMillis = today.toDateTimeAtStartOfDay().getMillis();
        PreferenceStore.save(PuzzleApp.getInstance(), "last_time_rate_shown_date", shownMillis);
    }

    public static void scheduleRateDialog(int inDays){
        // Any value except -1 is a day count from today: 3 stores midnight three days ahead, and 0
        // stores today, which is due at once. -1 is stored as it is and isRateDialogDue never
        // treats it as due.
        if (inDays != -1){
            LocalDate dayShouldBeShown = new LocalDate().plusDays(inDays);
            PreferenceStore.save(PuzzleApp.getInstance(),
                    "rate_should_be_shown_date",
                    dayShouldBeShown.toDateTimeAtStartOfDay().getMillis());
        } else {
            PreferenceStore.save(PuzzleApp.getInstance(), "rate_should_be_shown_date", inDays);
        }
    }

    /**
     * Due once the scheduled day has come, or when none is stored yet; never after -1.
     */
    public static boolean isRateDialogDue(){
        long dayShouldBeShown = PreferenceStore.getLong(PuzzleApp.getInstance(), "rate_should_be_shown_date", 0L);
        // A scheduled day equal to today counts as due, since both values are local midnights.
        return dayShouldBeShown != -1 && dayShouldBeShown <= getTodayMillis();
    }

    public static long getTodayMillis(){
        LocalDate today = new LocalDate();
        return today.toDateTimeAtStartOfDay().getMillis();
    }


}
