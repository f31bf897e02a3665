/*
 * Plain mutable holder of facts about the hooked app and process: application info, class loader,
 * ids, package and process names, and a first-app flag.
 */
package sollevik.hook;

import android.content.pm.ApplicationInfo;

/**
 * 用于存储当前hook的信息
 */
@SuppressWarnings({"unused"})
public final class HookInfo {

    public ApplicationInfo appInfo;
    public ClassLoader classLoader;
    /**
     * 进程号
     */
    public int pid;
    /**
     * 应用包名
     */
    public String packageName;
    /**
     * 进程名
     */
    public String processName;
    public int uid;
    /**
     * 是否是第一个开启的app
     */
    public boolean isFirstApplication;

    @Override
    public final String toString() {
        // Prints all seven fields; the two name fields are wrapped in single quotes, so a null
        // name shows as 'null'.
        return "HookInfo{" +
                "uid=" + uid +
                ", pid=" + pid +
                ", packageName='" + packageName + '\'' +
                ", processName='" + processName + '\'' +
                ", isFirstApplication=" + isFirstApplication +
                ", classLoader=" + classLoader +
                ", appInfo=" + appInfo +
                '}';
    }

}
