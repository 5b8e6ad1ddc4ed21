/*
 * Every findView overload funnels into checkView, which throws only when a view is absent and
 * required is true, naming the id through idName. The onClick overloads are findView plus
 * setListener, so they inherit the same strictness. Argument getters read the activity's intent
 * extras or the fragment's arguments through getArg, then coerce the raw value with toStringValue,
 * toNumber or toBoolean. ActivityBuilder gathers extras on a single Intent until start, and
 * FragmentBuilder merges new arguments into the fragment's existing ones until build sets them.
 */
package com.cydavia.buxi.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.List;

/**
 * Assorted helpers used all over the app: view lookup and click binding, activity and fragment
 * argument access, activity/fragment launching, and a few small conversions.
 *
 * View lookups and argument getters are strict by default: a missing view or a missing argument
 * throws an IllegalStateException naming the id or key. The overloads taking a boolean
 * "required" flag return null (or do nothing) instead when it is false. Callers that treat an
 * argument as optional check hasArg first.
 */
public class Util {

    /**
     * Log tag for the warning that startForResult writes when it has no activity.
     */
    private static final String TAG = "Util";

    // ---------------------------------------------------------------- views

    public static <T extends View> T findView(Activity activity, int id) {
        // Passes required as true, so a missing view throws instead of coming back as null.
        return findView(activity, id, true);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id, boolean required) {
        View view = activity.findViewById(id);
        checkView(view, activity.getResources(), id, required);
        // The cast is unchecked, so a view of another type is not caught here; it fails with a
        // ClassCastException where the caller assigns it to a concrete type.
        return (T) view;
    }

    public static <T extends View> T findView(View parent, int id) {
        return findView(parent, id, true);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id, boolean required) {
        View view = parent.findViewById(id);
        checkView(view, parent.getResources(), id, required);
        return (T) view;
    }

    public static <T extends View> T findView(Fragment fragment, int id) {
        return findView(fragment, id, true);
    }

    /**
     * Looks inside the fragment's view, so it works only once onCreateView has returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Fragment fragment, int id, boolean required) {
        // getView is null before onCreateView and after the view is destroyed; the lookup then
        // counts as not found, and idName has no resources, so it falls back to the hex id.
        View root = fragment.getView();
        View view = root == null ? null : root.findViewById(id);
        checkView(view, root == null ? null : root.getResources(), id, required);
        return (T) view;
    }

    private static void checkView(View view, Resources resources, int id, boolean required) {
        if (view == null && required) {
            // Example message: "view not found: title" for R.id.title.
            throw new IllegalStateException("view not found: " + idName(resources, id));
        }
    }

    /**
     * Resolves the entry name without package or type, so R.id.title gives "title".
     */
    private static String idName(Resources resources, int id) {
        if (resources != null) {
            try {
                return resources.getResourceEntryName(id);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        // Fallback when the id is unknown to the resources or none are at hand, e.g. id 255 gives
        // "0xff".
        return "0x" + Integer.toHexString(id);
    }

    // ---------------------------------------------------------------- clicks

    public static void onClick(Activity activity, int id, View.OnClickListener listener) {
        onClick(activity, id, true, listener);
    }

    /**
     * With required false, a view missing from the layout is skipped.
     */
    public static void onClick(Activity activity, int id, boolean required, View.OnClickListener listener) {
        // With required true, findView throws before setListener runs, so the null check in
        // setListener only matters when required is false.
        setListener(findView(activity, id, required), listener);
    }

    public static void onClick(Activity activity, int[] ids, View.OnClickListener listener) {
        onClick(activity, ids, true, listener);
    }

    public static void onClick(Activity activity, int[] ids, boolean required, View.OnClickListener listener) {
        // Each id is looked up on its own; with required true the first missing id throws, ids
        // before it keep their listener and ids after it get none.
        for (int id : ids) {
            onClick(activity, id, required, listener);
        }
    }

    public static void onClick(View parent, int id, View.OnClickListener listener) {
        onClick(parent, id, true, listener);
    }

    public static void onClick(View parent, int id, boolean required, View.OnClickListener listener) {
        setListener(findView(parent, id, required), listener);
    }

    public static void onClick(View parent, int[] ids, View.OnClickListener listener) {
        onClick(parent, ids, true, listener);
    }

    public static void onClick(View parent, int[] ids, boolean required, View.OnClickListener listener) {
        for (int id : ids) {
            onClick(parent, id, required, listener);
        }
    }

    public static void onClick(Fragment fragment, int id, View.OnClickListener listener) {
        onClick(fragment, id, true, listener);
    }

    public static void onClick(Fragment fragment, int id, boolean required, View.OnClickListener listener) {
        setListener(findView(fragment, id, required), listener);
    }

    public static void onClick(Fragment fragment, int[] ids, View.OnClickListener listener) {
        onClick(fragment, ids, true, listener);
    }

    public static void onClick(Fragment fragment, int[] ids, boolean required, View.OnClickListener listener) {
        for (int id : ids) {
            onClick(fragment, id, required, listener);
        }
    }

    /**
     * The same listener instance goes to every id of an array call and replaces any listener the
     * view had.
     */
    private static void setListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    // ---------------------------------------------------------------- arguments

    /**
     * True when the activity's starting intent carries the key, even with a null value.
     */
    public static boolean hasArg(Activity activity, String key) {
        // getArgs gives null when there is no intent or it has no extras, and hasArg is then
        // false.
        Bundle args = getArgs(activity);
        return args != null && args.containsKey(key);
    }

    /**
     * True when the fragment's arguments carry the key, even with a null value.
     */
    public static boolean hasArg(Fragment fragment, String key) {
        Bundle args = fragment.getArguments();
        return args != null && args.containsKey(key);
    }

    public static String getStringArg(Activity activity, String key) {
        // A present key with a null value gives null; any other value goes through toString, so an
        // Integer 3 gives "3".
        return toStringValue(getArg(getArgs(activity), key, true));
    }

    public static String getStringArg(Fragment fragment, String key) {
        return toStringValue(getArg(fragment.getArguments(), key, true));
    }

    public static int getIntegerArg(Activity activity, String key) {
        // intValue truncates a number beyond int range: a stored long 4294967297 gives 1. A String
        // such as "42" is parsed first by toNumber.
        return toNumber(getArg(getArgs(activity), key, true), key).intValue();
    }

    public static int getIntegerArg(Fragment fragment, String key) {
        return toNumber(getArg(fragment.getArguments(), key, true), key).intValue();
    }

    public static long getLongArg(Activity activity, String key) {
        return toNumber(getArg(getArgs(activity), key, true), key).longValue();
    }

    public static long getLongArg(Fragment fragment, String key) {
        return toNumber(getArg(fragment.getArguments(), key, true), key).longValue();
    }

    public static boolean getBooleanArg(Activity activity, String key) {
        // toBoolean accepts a Boolean, parses a String ignoring case ("TRUE" is true, "yes" is
        // false), and reads a present null as false.
        return toBoolean(getArg(getArgs(activity), key, true), key);
    }

    public static boolean getBooleanArg(Fragment fragment, String key) {
        return toBoolean(getArg(fragment.getArguments(), key, true), key);
    }

    public static <T extends Serializable> T getSerializableArg(Activity activity, String key) {
        return getSerializableArg(activity, key, true);
    }

    /**
     * With required false, a missing argument gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializableArg(Activity activity, String key, boolean required) {
        // The cast is unchecked: a value of another type surfaces as a ClassCastException where
        // the caller uses it.
        return (T) getArg(getArgs(activity), key, required);
    }

    public static <T extends Serializable> T getSerializableArg(Fragment fragment, String key) {
        return getSerializableArg(fragment, key, true);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializableArg(Fragment fragment, String key, boolean required) {
        return (T) getArg(fragment.getArguments(), key, required);
    }

    private static Bundle getArgs(Activity activity) {
        Intent intent = activity.getIntent();
        // Null when the activity has no intent or the intent has no extras; getArg treats both as
        // a missing key.
        return intent == null ? null : intent.getExtras();
    }

    @SuppressWarnings("deprecation")
    private static Object getArg(Bundle args, String key, boolean required) {
        // containsKey separates an absent key, which throws or gives null, from a key stored with
        // null, which passes on and yields null.
        if (args == null || !args.containsKey(key)) {
            if (required) {
                throw new IllegalStateException("argument missing: " + key);
            }
            return null;
        }
        // The untyped get returns whatever type was stored, leaving the conversion to the callers.
        return args.get(key);
    }

    private static String toStringValue(Object value) {
        return value == null ? null : value.toString();
    }

    private static Number toNumber(Object value, String key) {
        // An Integer, Long or Double is returned as is; the caller's intValue or longValue then
        // converts it.
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                // The string is trimmed and parsed as a long: " 42 " gives 42, while "4.2" fails
                // and falls through to the exception.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Also reached for a present null, giving "argument KEY is not a number: null".
        throw new IllegalStateException("argument " + key + " is not a number: " + value);
    }

    private static boolean toBoolean(Object value, String key) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        // Only a key stored with null gets here as null; a missing key has already thrown in
        // getArg.
        if (value == null) {
            return false;
        }
        throw new IllegalStateException("argument " + key + " is not a boolean: " + value);
    }

    // ---------------------------------------------------------------- launching

    /**
     * Starts building an intent for the given activity:
     * Util.newActivity(context, X.class).arg(bundleBuilder).start().
     */
    public static ActivityBuilder newActivity(Context context, Class<?> activityClass) {
        // The intent gets its explicit target class at once, so later calls only add extras or
        // flags.
        return new ActivityBuilder(context, activityClass);
    }

    /**
     * Sets arguments on an already created fragment:
     * Util.newFragment(new XFragment()).arg(bundleBuilder).build().
     */
    public static <F extends Fragment> FragmentBuilder<F> newFragment(F fragment) {
        // The fragment passed in is the one build returns, with its arguments replaced.
        return new FragmentBuilder<>(fragment);
    }

    public static class ActivityBuilder {
        private final Context context;
        private final Intent intent;

        ActivityBuilder(Context context, Class<?> activityClass) {
            this.context = context;
            this.intent = new Intent(context, activityClass);
        }

        /**
         * Adds the entries to the intent's extras. Calls accumulate, and a later key wins.
         */
        public ActivityBuilder arg(Bundle args) {
            if (args != null) {
                // putExtras merges into the extras already present, which is why arg calls
                // accumulate.
                intent.putExtras(args);
            }
            return this;
        }

        public ActivityBuilder arg(BundleBuilder args) {
            // A null builder is ignored, like a null Bundle.
            return args == null ? this : arg(args.build());
        }

        /**
         * The intent as built so far, for callers that start it themselves.
         */
        public Intent intent() {
            // This is the builder's own intent, so arg calls made after this still change it.
            return intent;
        }

        /**
         * Starts the activity. From a context that is not an activity, it starts in a new task.
         */
        public void start() {
            if (!(context instanceof Activity)) {
                // Starting from an application or service context needs a task to put the activity
                // in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Unlike IntentUtil.start, an ActivityNotFoundException is not caught here and reaches
            // the caller.
            context.startActivity(intent);
        }

        /**
         * The result goes to the starting activity's onActivityResult. Without an activity to
         * receive it, the activity is only started.
         */
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                LogUtil.w(TAG, "startForResult without an activity, the result is lost: " + intent);
                // This path goes through start, so the intent also gets FLAG_ACTIVITY_NEW_TASK.
                start();
            }
        }
    }

    public static class FragmentBuilder<F extends Fragment> {
        private final F fragment;
        /**
         * A fresh Bundle that build hands to setArguments, so nothing reaches the fragment before
         * build.
         */
        private final Bundle args = new Bundle();

        FragmentBuilder(F fragment) {
            this.fragment = fragment;
            if (fragment.getArguments() != null) {
                // Seeding with the current arguments keeps keys set earlier; later arg calls
                // overwrite a key they share.
                args.putAll(fragment.getArguments());
            }
        }

        public FragmentBuilder<F> arg(Bundle bundle) {
            if (bundle != null) {
                args.putAll(bundle);
            }
            return this;
        }

        public FragmentBuilder<F> arg(BundleBuilder bundle) {
            return bundle == null ? this : arg(bundle.build());
        }

        public F build() {
            fragment.setArguments(args);
            return fragment;
        }
    }

    // ---------------------------------------------------------------- misc

    /**
     * Resolves each color resource, in order: getColor(res, R.color.a, R.color.b)[1] is b.
     */
    public static int[] getColor(Resources resources, int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            // A null theme resolves the plain color value, and ResourcesCompat keeps this working
            // on older API levels.
            colors[i] = ResourcesCompat.getColor(resources, colorIds[i], null);
        }
        return colors;
    }

    /**
     * Drops every '*' from the text; the text is otherwise unchanged. Null stays null.
     */
    public static String removeAsterisk(String text) {
        // Example: "12*34*" gives "1234".
        return text == null ? null : text.replace("*", "");
    }

    /**
     * Jumps to the bottom of the scroll view, then scrolls back to the top over duration
     * milliseconds, hinting that there is more content below.
     */
    public static void scrollBottomToTop(ScrollView scrollView, int duration) {
        if (scrollView == null) {
            return;
        }
        int bottom = 0;
        if (scrollView.getChildCount() > 0) {
            View child = scrollView.getChildAt(0);
            // Bottom is the child's height minus the inner viewport: a child of 1500 in an 800
            // high view with 20 padding top and bottom gives 1500 - 760 = 740, and content shorter
            // than the viewport gives 0.
            bottom = Math.max(0, child.getHeight() - (scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()));
        }
        // The jump happens before the animator's first frame, so the animation starts from the
        // bottom.
        scrollView.scrollTo(0, bottom);
        // ObjectAnimator drives the view's setScrollY by property name, from bottom down to 0.
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", bottom, 0);
        // Clamped because ValueAnimator.setDuration throws on a negative duration.
        animator.setDuration(Math.max(0, duration));
        animator.start();
    }

    public static float dipToPixels(Context context, float dipValue) {
        // Scales by the display density: 16 dip on a density of 2.0 gives 32.0 pixels, as a float
        // the caller rounds.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra data; a package hidden from this app by package visibility
            // rules also throws and counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when this app's process is the foreground process.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // On recent Android versions this list holds only the calling app's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the main process counts, whose name equals the package name; a process named
            // like "package:remote", or one whose importance is only VISIBLE, gives false.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void toast(Context context, int messageResId) {
        // Shown with LENGTH_SHORT; the message comes from a string resource id, not a literal
        // text.
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
