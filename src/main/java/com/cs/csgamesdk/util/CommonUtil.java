/*
 * Collects small helpers for accounts, input checks, toasts, screen size and folders. Account
 * reads and writes go straight to the UserDB singleton, keyed by the name argument. Each check
 * method shows one short Toast and returns false at the first rule broken. The check methods build
 * on isUserNameCorrect and isPasswordCorrect, so the regex constants drive both the yes/no tests
 * and the messages shown. createDir works only after CSGameSDK.mContext has been set.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.File;
import java.util.List;

/**
 * 通用工具: 账号存取(UserDB)、输入校验、提示、屏幕尺寸、目录
 */
public class CommonUtil {

    /**
     * Only letters, digits and underscore, 4 to 20 of them: "abc" fails on length, "ab-cd" fails
     * on the dash, "ab_cd" passes.
     */
    private static final String USER_NAME_REGEX = "^[A-Za-z0-9_]{4,20}$";
    /**
     * Same character set as user names but 6 to 20 long, so "abc12" (5 characters) fails.
     */
    private static final String PASSWORD_REGEX = "^[A-Za-z0-9_]{6,20}$";
    private static final String USER_NAME_TIP = "用户名4-20位字母 数字 下划线";
    private static final String PASSWORD_TIP = "密码6-20位字母 数字 下划线";

    /**
     * 最近保存的账号, 没有时为 null
     */
    public static Account getLastAccountFormGameid(String name) {
        List<Account> accounts = UserDB.getInstance().getAccounts(name);
        // The first element of the UserDB list is taken as the last account, and an empty list
        // becomes null, so callers must check for null.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * 全部账号(最近的在前), 没有时为 null
     */
    public static List<Account> getAllAccount(String name) {
        List<Account> accounts = UserDB.getInstance().getAccounts(name);
        // An empty list is turned into null rather than returned, so callers need a null check and
        // not an isEmpty check.
        return accounts.isEmpty() ? null : accounts;
    }

    public static void saveLoginAccount(Context context, String userName, String password, String name) {
        // Stored with login type "password" and an empty access token; the context argument is not
        // needed for the write.
        UserDB.getInstance().saveAccount(name, new Account(userName, password, "password", ""));
    }

    public static void saveAccount(Account account, String name) {
        UserDB.getInstance().saveAccount(name, account);
    }

    public static void saveMobileLoginAccount(String userName, String password, String name, String type, String accessToken) {
        UserDB.getInstance().saveAccount(name, new Account(userName, password, type, accessToken));
    }

    public static void updateLoginAccount(String userName, String newPassword, String name) {
        UserDB.getInstance().updatePassword(name, userName, newPassword);
    }

    /**
     * 在应用外部文件目录(不可用时为内部文件目录)下建立文件夹, 失败时为 null
     */
    public static File createDir(String dirName) {
        // Returns null before the SDK has stored its context, so callers must treat null as "no
        // folder".
        Context context = CSGameSDK.mContext;
        if (context == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is then used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        // An existing folder is reused. If mkdirs fails and the folder still does not exist, the
        // result is null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static boolean checkPhone(Context context, String phone) {
        // Needs exactly 11 digits starting with 1: "13800138000" passes, while "2380013800" and a
        // 10-digit number fail; null also fails.
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            showMessage(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean checkAuthCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            showMessage(context, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * The checks run in a fixed order (empty account, empty password, account format, password
     * format), so the user sees only the first problem.
     */
    public static boolean checkFormat(Context context, String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            showMessage(context, "请输入账号");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(context, "请输入密码");
            return false;
        }
        if (!isUserNameCorrect(userName)) {
            showMessage(context, USER_NAME_TIP);
            return false;
        }
        if (!isPasswordCorrect(password)) {
            showMessage(context, PASSWORD_TIP);
            return false;
        }
        return true;
    }

    public static boolean checkPasswordSameFormat(Context context, String newPassword, String repeatPassword) {
        if (!isPasswordCorrect(newPassword)) {
            showMessage(context, PASSWORD_TIP);
            return false;
        }
        // newPassword is known to be non-null here because isPasswordCorrect returned true, so
        // equals cannot throw.
        if (!newPassword.equals(repeatPassword)) {
            showMessage(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    public static boolean isUserNameCorrect(String userName) {
        return userName != null && userName.matches(USER_NAME_REGEX);
    }

    public static boolean isPasswordCorrect(String password) {
        return password != null && password.matches(PASSWORD_REGEX);
    }

    public static boolean isNumeric(String str) {
        // The * allows zero digits, so "" returns true; str must not be null, because matches is
        // called on it directly.
        return str.matches("[0-9]*");
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        // Same behaviour as showMessage, under a second name.
        showMessage(context, msg);
    }

    /** 显示区域宽(px) */
    public static int getWidthMetrics(Context context) {
        // Taken from the context's resources; getScreenWidth reads the default display through
        // WindowManager instead.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 显示区域高(px) */
    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Configuration.ORIENTATION_* */
    public static int getScreenDirection(Context context) {
        // Compare the result with Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
        return context.getResources().getConfiguration().orientation;
    }

    /** 屏幕宽(px) */
    public static int getScreenWidth(Context context) {
        return screenMetrics(context).widthPixels;
    }

    /** 屏幕高(px) */
    public static int getScreenHeight(Context context) {
        return screenMetrics(context).heightPixels;
    }

    private static DisplayMetrics screenMetrics(Context context) {
        // A new DisplayMetrics is filled from the default display on each call, so nothing is
        // cached between calls.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
