/*
 * Shared constants and static helpers used across the app's screens. They cover web and asset base
 * addresses, broadcast action names, date and time formatters, and small routines for dialogs,
 * main-thread posting, keyboard hiding, delayed broadcasts, sharing and launching screens. The
 * lookup methods turn area and document codes into localized titles by testing substrings in a
 * fixed order. The class also holds one piece of mutable state, the go-home flag: the third tab's
 * click sets it before finishing its activity, and screens such as NewSouthActivity read it in
 * onResume to close themselves. installTabEvents wires the five-button bottom bar; a screen calls
 * it after setContentView, as NewSouthActivity does.
 */
package tw.org.zalvobex.taitrayear;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 全域變數與方法 */
public final class Global {

    /** 官網分享app網址 */
    public static final String SHARE_ANDROID_APP_URL = "http://www.trade-yearbook.example/yearbook/share_app.asp";
    /** 官網網址 */
    public static final String SHARE_BASE_URL = "http://www.trade-yearbook.example/yearbook/share/";
    /** 下載檔案基本網址 */
    public static final String DOWNLOAD_BASE_URL = "http://www.trade-yearbook.example/yearbook/doc/";

    // 網頁內容檔的基本url位址
    public static final String ASSET_PATH = "file:///android_asset/";
    /**
     * Same asset root with the data subfolder appended, for pages that live under assets/data
     * rather than at the asset root.
     */
    public static final String ASSET_DATA_PATH = "file:///android_asset/data/";

    /** Broadcast Action: 刷新資料 */
    public static final String ACTION_REFRESH_DATA = Global.class.getPackage() + ".action.REFRESH_DATA";
    /**
     * Each action string is the string form of this class's Package object plus a suffix, so
     * senders and receivers must refer to these constants instead of retyping the text.
     */
    public static final String ACTION_SHOW_MORE = Global.class.getPackage() + ".action.SHOW_MORE";

    public static final String ACTION_SHOW_MATCH_ORDER = Global.class.getPackage() + ".action.SHOW_MATCH_ORDER";

    /**
     * Every formatter uses the default locale as it was when the class loaded, so the weekday name
     * in dateFormat2 and the am/pm marker in the 'a' patterns come out in that language.
     */
    public static final SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat dateFormat2 =
            new SimpleDateFormat("yyyy-MM-dd (EEEE)", Locale.getDefault());
    public static final SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Pattern ahh:mm puts the am/pm marker first and uses a 12-hour clock, so 14:05 renders as
     * PM02:05 in an English locale.
     */
    public static final SimpleDateFormat timeFormat2 = new SimpleDateFormat("ahh:mm", Locale.getDefault());
    /**
     * dateTimeFormat1 is the 12-hour form with the am/pm marker; dateTimeFormat2 below is the
     * 24-hour form, so 14:05 stays 14:05.
     */
    public static final SimpleDateFormat dateTimeFormat1 =
            new SimpleDateFormat("yyyy-MM-dd ahh:mm", Locale.getDefault());
    public static final SimpleDateFormat dateTimeFormat2 =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /** 顯示對話方塊 */
    public static void showAlert(Context context, int messageId) {
        // Only a negative button with a null listener is added, so tapping it simply dismisses the
        // dialog. The context has to be able to host a dialog window, such as an Activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(messageId);
        alertDialogBuilder.setNegativeButton(R.string.i_see, null);
        alertDialogBuilder.show();
    }

    /** 顯示對話方塊 */
    public static void showAlert(Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNegativeButton(R.string.i_see, null);
        alertDialogBuilder.show();
    }

    public static void showAlertWithNetworkNotAvailable(Context context) {
        showAlert(context, R.string.network_not_available);
    }

    public static void handlerPost(Runnable r) {
        // A new Handler bound to the main looper is created on each call, so r runs on the UI
        // thread whichever thread calls this. Nothing is kept that could cancel it later.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void handlerPostDelay(Runnable r, int delayMillis) {
        // delayMillis is in milliseconds: 1500 runs r on the UI thread about 1.5 seconds later.
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The window token comes from the currently focused view, so when nothing has focus the
        // keyboard is left as it is.
        if (imm != null && activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void sendBroadcast(Context context, String action, int after_delay_seconds) {
        // The intent carries only the action string, so only a receiver registered for that exact
        // action will get it.
        Intent intent = new Intent(action);
        // The alarm time is now plus the delay in seconds: a delay of 30 at 10:00:00 fires at
        // 10:00:30 wall-clock time. RTC_WAKEUP wakes the device if it is asleep.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, after_delay_seconds);
        PendingIntent pintent =
                PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pintent);
    }

    public static void sleep(long millis) {
        try {
            // An interruption ends the sleep early and is only printed, so callers cannot tell a
            // full sleep from one that was cut short.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles both characters, so O'Neil 50% becomes O''Neil 50%%. A null s throws
     * NullPointerException.
     */
    public static String replaceCharForSQL(String s) {
        s = s.replace("'", "''"); // SQL 規定需 replace 為 2 個, 而非雙引號
        s = s.replace("%", "%%");
        return s;
    }

    public static String formatDisplayTime(String time) {
        // Input is expected as HH:mm:ss. If it does not parse, the original text is returned
        // unchanged: 14:05:00 gives PM02:05 in an English locale, while abc comes back as abc.
        String res = time;
        try {
            res = timeFormat2.format(timeFormat1.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String formatDisplayDate1(Date date) {
        return dateFormat1.format(date);
    }

    /**
     * Same yyyy-MM-dd date as formatDisplayDate1, followed by the full weekday name in
     * parentheses.
     */
    public static String formatDisplayDate2(Date date) {
        return dateFormat2.format(date);
    }

    public static String getAreaFullName(Context context, String areaName) {
        // Matching is case-sensitive and by substring, in the order shown. SOUTH_AMERICA maps to
        // the America title, and a name containing both ASIA and MIDDLE_EAST maps to Asia. Both
        // AFRICA and AFFRICA map to Africa, unmatched names are returned unchanged, and a null
        // areaName throws.
        if (areaName.contains("EUROP"))
            return context.getString(R.string.area_europe);
        else if (areaName.contains("AMERICA"))
            return context.getString(R.string.area_america);
        else if (areaName.contains("ASIA"))
            return context.getString(R.string.area_asia);
        else if (areaName.contains("MIDDLE_EAST"))
            return context.getString(R.string.area_middle_east);
        else if (areaName.contains("AFRICA") || areaName.contains("AFFRICA"))
            return context.getString(R.string.area_africa);
        else
            return areaName;
    }

    public static String getDocumentFullName(Context context, String n) {
        // The first substring that matches wins, so longer codes must be tested before their
        // prefixes: P0A before P0, S000 to S020 before S0, and S200 to S203 before S2. Otherwise a
        // name containing P0A would get the P0 title. Names such as Units/asean.htm, which
        // NewSouthActivity sends, contain none of the code strings, so they fall through to the
        // Units/ branches further down.
        if (n.contains("T0"))
            return context.getString(R.string.document_name_t0);
        else if (n.contains("M0"))
            return context.getString(R.string.document_name_m0);
        else if (n.contains("P0A"))
            return context.getString(R.string.document_name_p0a);
        else if (n.contains("P0"))
            return context.getString(R.string.document_name_p0);
        else if (n.contains("T1"))
            return context.getString(R.string.document_name_t1);
        else if (n.contains("T2"))
            return context.getString(R.string.document_name_t2);
        else if (n.contains("T3"))
            return context.getString(R.string.document_name_t3);
        else if (n.contains("T4"))
            return context.getString(R.string.document_name_t4);
        else if (n.contains("T5"))
            return context.getString(R.string.document_name_t5);
        else if (n.contains("T6"))
            return context.getString(R.string.document_name_t6);
        else if (n.contains("T7"))
            return context.getString(R.string.document_name_t7);
        else if (n.contains("T8"))
            return context.getString(R.string.document_name_t8);
        else if (n.contains("T9"))
            return context.getString(R.string.document_name_t9);
        else if (n.contains("P1"))
            return context.getString(R.string.document_name_p1);
        else if (n.contains("P2"))
            return context.getString(R.string.document_name_p2);
        else if (n.contains("P3"))
            return context.getString(R.string.document_name_p3);
        else if (n.contains("P4"))
            return context.getString(R.string.document_name_p4);
        else if (n.contains("P5"))
            return context.getString(R.string.document_name_p5);
        else if (n.contains("P6"))
            return context.getString(R.string.document_name_p6);
        else if (n.contains("S000"))
            return context.getString(R.string.document_name_s000);
        else if (n.contains("S001"))
            return context.getString(R.string.document_name_s001);
        else if (n.contains("S002"))
            return context.getString(R.string.document_name_s002);
        else if (n.contains("S003"))
            return context.getString(R.string.document_name_s003);
        else if (n.contains("S004"))
            return context.getString(R.string.document_name_s004);
        else if (n.contains("S005"))
            return context.getString(R.string.document_name_s005);
        else if (n.contains("S006"))
            return context.getString(R.string.document_name_s006);
        else if (n.contains("S007"))
            return context.getString(R.string.document_name_s007);
        else if (n.contains("S008"))
            return context.getString(R.string.document_name_s008);
        else if (n.contains("S009"))
            return context.getString(R.string.document_name_s009);
        else if (n.contains("S010"))
            return context.getString(R.string.document_name_s010);
        else if (n.contains("S011"))
            return context.getString(R.string.document_name_s011);
        else if (n.contains("S012"))
            return context.getString(R.string.document_name_s012);
        else if (n.contains("S013"))
            return context.getString(R.string.document_name_s013);
        else if (n.contains("S014"))
            return context.getString(R.string.document_name_s014);
        else if (n.contains("S015"))
            return context.getString(R.string.document_name_s015);
        else if (n.contains("S016"))
            return context.getString(R.string.document_name_s016);
        else if (n.contains("S017"))
            return context.getString(R.string.document_name_s017);
        else if (n.contains("S018"))
            return context.getString(R.string.document_name_s018);
        else if (n.contains("S019"))
            return context.getString(R.string.document_name_s019);
        else if (n.contains("S020"))
            return context.getString(R.string.document_name_s020);
        else if (n.contains("S200"))
            return context.getString(R.string.document_name_s200);
        else if (n.contains("S201"))
            return context.getString(R.string.document_name_s201);
        else if (n.contains("S202"))
            return context.getString(R.string.document_name_s202);
        else if (n.contains("S203"))
            return context.getString(R.string.document_name_s203);
        else if (n.contains("S0"))
            return context.getString(R.string.document_name_s0);
        else if (n.contains("S1"))
            return context.getString(R.string.document_name_s1);
        else if (n.contains("S2"))
            return context.getString(R.string.document_name_s2);

        else if (n.contains("Units/europeunion.htm"))
            return context.getString(R.string.document_name_europeunion);

        else if (n.contains("Units/asean.htm"))
            return context.getString(R.string.document_name_asean);
        else if (n.contains("Units/taiwan.htm"))
            return context.getString(R.string.document_name_taiwan);
        else if (n.contains("Units/nafta.htm"))
            return context.getString(R.string.document_name_nafta);
        else if (n.contains("Units/taiwan_export_trading.htm"))
            return context.getString(R.string.taiwan_area_3_title);
        else if (n.contains("Units/taiwan_import_trading.htm"))
            return context.getString(R.string.taiwan_area_4_title);
        else if (n.contains("Units/southern_asia.htm"))
            return context.getString(R.string.area_southern_asia);
        else if (n.contains("Units/new_zealand_australia_p0.htm"))
            return context.getString(R.string.new_zealand_australia_p0);

        else if (n.contains("Units/teso/teso.htm"))
            return context.getString(R.string.document_name_teso);
        else if (n.contains("Units/tetgr/tetgr.htm"))
            return context.getString(R.string.document_name_tetgr);

        else if (n.contains("Units/africa_five_code_war/africa_five_code_war_e.htm"))
            return context.getString(R.string.document_name_africa_five_code_war_e);
        else if (n.contains("Units/africa_five_code_war/africa_five_code_war_w.htm"))
            return context.getString(R.string.document_name_africa_five_code_war_w);
        else if (n.contains("Units/africa_five_code_war/africa_five_code_war_s.htm"))
            return context.getString(R.string.document_name_africa_five_code_war_s);
        else if (n.contains("Units/africa_five_code_war/africa_five_code_war_n.htm"))
            return context.getString(R.string.document_name_africa_five_code_war_n);
        else if (n.contains("Units/africa_five_code_war/africa_five_code_war_m.htm"))
            return context.getString(R.string.document_name_africa_five_code_war_m);

        // When nothing matches, the result is the empty string rather than the input, unlike
        // getAreaFullName.
        return "";
    }

    public static String makeCountryA(String n) {
        // Wraps only the first character in coloured, bold, underlined font markup for HTML
        // rendering: for Japan, the J is styled and apan follows as plain text. An empty n throws
        // StringIndexOutOfBoundsException.
        return "<font color='#61210B'><b><u>" + n.substring(0, 1) + "</u></b></font>"
                + n.substring(1);
    }

    public static void sharing(Context context, String chooserTitle, String subject, String text) {
        // Builds a plain-text ACTION_SEND intent and shows the system chooser with chooserTitle as
        // its heading. subject goes in EXTRA_SUBJECT for receiving apps that use a subject line.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Process-wide go-home flag. Once true, it stays true until setGoHome(false) is called. While
     * it is true, every screen that checks it on resume, as NewSouthActivity does, finishes
     * itself, so the finishing cascades down the back stack.
     */
    private static boolean GO_HOME = false;

    public static boolean getGoHome() {
        return GO_HOME;
    }

    public static void setGoHome(boolean goHome) {
        GO_HOME = goHome;
    }

    public static void userGuideActivity(Context context) {
        Intent intent = new Intent(context, UserGuideActivity.class);
        context.startActivity(intent);
    }

    public static void taiwanNationalEpidemicPreventionHallActivity(Context context) {
        // Opens the address in whatever app handles ACTION_VIEW for it; if no such app exists,
        // startActivity throws ActivityNotFoundException.
        Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.anti-covid-19.tw"));
        context.startActivity(intent);
    }

    public static void epidemicPreventionActivity(Context context) {
        Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://covid19.trade-yearbook.example/covid19.aspx?n=70&sms=0#"));
        context.startActivity(intent);
    }

    public static boolean isEmptyString(String str) {
        // Only null and the zero-length string count as empty; a string of spaces does not.
        return str == null || "".equals(str);
    }

    private static String deviceID = "";

    /**
     * tab picks which of the five bottom buttons is the current one: that button gets its pressed
     * image and no click listener, and every other button gets a listener. Passing 0, as
     * NewSouthActivity does, wires all five and highlights none. The activity's layout must
     * contain all five button ids, otherwise findViewById returns null and the calls on that
     * button throw.
     */
    public static void installTabEvents(final Activity activity, int tab, boolean showBookmarkMenu) {
        ImageButton tab1ImageButton = activity.findViewById(R.id.tab1ImageButton);
        ImageButton tab2ImageButton = activity.findViewById(R.id.tab2ImageButton);
        ImageButton tab3ImageButton = activity.findViewById(R.id.tab3ImageButton);
        ImageButton tab4ImageButton = activity.findViewById(R.id.tab4ImageButton);
        ImageButton tab5ImageButton = activity.findViewById(R.id.tab5ImageButton);

        if (tab == 1) {
            tab1ImageButton.setImageResource(R.drawable.tab1_pressed);
        } else {
            if (showBookmarkMenu) { // 書籤清單, 增加 ["新增書籤", "書籤清單"] 選項
                tab1ImageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Item 0 adds a bookmark and item 1 lists bookmarks, so the order of this
                        // array must match the index checks below. Both requests go to
                        // WebViewActivity through its static sendMessage rather than starting a
                        // new screen.
                        CharSequence[] items = {
                                v.getContext().getString(R.string.action_add_bookmark),
                                v.getContext().getString(R.string.action_list_bookmark)
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setTitle(R.string.action_bookmark);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) { // 新增書籤
                                    WebViewActivity.sendMessage(WebViewActivity.MyHandler.HANDLER_ADD_BOOKMARK);
                                } else if (item == 1) { // 書籤清單
                                    WebViewActivity.sendMessage(WebViewActivity.MyHandler.HANDLER_LIST_BOOKMARK);
                                } else
                                    dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            } else {
                // Without the bookmark menu, tab 1 opens the bookmark list screen directly.
                tab1ImageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), BookmarkActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }

        if (tab == 2) {
            tab2ImageButton.setImageResource(R.drawable.tab2_pressed);
        } else {
            tab2ImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String sub = v.getContext().getString(R.string.share_this_app);
                    // The share text is the share label, a newline, then SHARE_ANDROID_APP_URL;
                    // the same label serves as both chooser title and subject.
                    String txt = v.getContext().getString(R.string.share_this_app) + '\n' + SHARE_ANDROID_APP_URL;
                    sharing(v.getContext(), sub, sub, txt);
                }
            });
        }

        if (tab == 3) {
            tab3ImageButton.setImageResource(R.drawable.tab3_pressed);
        } else {
            tab3ImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is set before finishing so that screens under this one see it in
                    // their onResume and close as well.
                    Global.setGoHome(true);
                    activity.finish();
                }
            });
        }

        if (tab == 4) {
            tab4ImageButton.setImageResource(R.drawable.tab4_pressed);
        } else {
            tab4ImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    userGuideActivity(v.getContext());
                }
            });
        }

        if (tab == 5) {
            tab5ImageButton.setImageResource(R.drawable.tab5_pressed);
        } else {
            tab5ImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SearchActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
