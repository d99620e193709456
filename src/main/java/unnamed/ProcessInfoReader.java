package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.st.core.StringResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessInfoReader {
    public static final String rootPath = StringResolver.decode("");
    private static long rootDeclared = 0;
    private static ProcessDirFilter dirFilter = new ProcessDirFilter();
    private static List<Integer> systemUids = new ArrayList<Integer>() {
        {
            add(0);
            add(1000);
            add(1001);
            add(2000);
            add(1007);
            add(1010);
            add(1013);
            add(1019);
            add(1016);
            add(1027);
            add(1002);
        }
    };
    private static List<String> pendingPaths = new ArrayList<String>();
    private static Comparator<ProcessInfo> infoOrder = new Comparator<ProcessInfo>() {
        @Override
        public int compare(ProcessInfo p1, ProcessInfo p2) {
            return compareInfo(p1, p2);
        }

        public int compareInfo(ProcessInfo p1, ProcessInfo p2) {
            if (p1.getPriority() == p2.getPriority()) {
                return p2.getIntValue() - p1.getIntValue();
            }
            return p1.getPriority() - p2.getPriority();
        }
    };

    public static int readTagInt(String info_path) {
        String content = FileReadHelper.readFile(info_path + StringResolver.decode(""));
        if (!TextUtils.isEmpty(content)) {
            String[] split = content.split(System.getProperty(StringResolver.decode("")));
            for (int i = 0; i < split.length; i++) {
                String colunm = split[i];
                if (colunm.contains(StringResolver.decode(""))) {
                    String[] colunm_split = colunm.split(StringResolver.decode(""));
                    if (colunm_split.length == 2) {
                        try {
                            return Integer.parseInt(colunm_split[1]);
                        } catch (NumberFormatException e) {
                            ThrowableExtension.printStackTrace(e);
                            return -1;
                        }
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    public static int readPidValue(String info_path) {
        String content = FileReadHelper.readFile(info_path + StringResolver.decode(""));
        if (!TextUtils.isEmpty(content)) {
            try {
                return Integer.parseInt(content.trim().replace(StringResolver.decode(""), ""));
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                return -99;
            }
        }
        return -99;
    }

    @SuppressLint({"DefaultLocale"})
    public static Map<String, List<Integer>> collectUidTags(Context context) {
        List<ProcessInfo> loadProcessInfos = loadProcessInfos(context);
        Map<String, List<Integer>> hashMap = new HashMap<>();
        for (int i = 0; i < loadProcessInfos.size(); i++) {
            ProcessInfo processinfo1 = loadProcessInfos.get(i);
            if (processinfo1 != null && !systemUids.contains(processinfo1.getUid())) {
                String[] packages = processinfo1.getPackages();
                if (packages != null) {
                    for (int k = 0; k < packages.length; k++) {
                        if (processinfo1.getName().toLowerCase().contains(packages[k].toLowerCase())) {
                            List<Integer> list;
                            if (hashMap.containsKey(packages[k])) {
                                list = hashMap.get(packages[k]);
                            } else {
                                list = new ArrayList<>();
                            }
                            list.add(processinfo1.getPid());
                            hashMap.put(packages[k], list);
                        }
                    }
                }
            }
        }

        return hashMap;
    }

    public static String readStringValue(String filepath) {
        String content = FileReadHelper.readFile(filepath + StringResolver.decode(""));
        if (!TextUtils.isEmpty(content)) {
            return content.trim().split("\u0000")[0];
        }
        return "";
    }

    public static List<String> listProcessDirs() {
        File dir = new File(rootPath);
        if (!dir.isDirectory()) {
            return new ArrayList<>();
        }
        String[] names = dir.list(dirFilter);
        if (names != null) {
            return Arrays.asList(names);
        }
        return new ArrayList<>();
    }

    public static List<ProcessInfo> loadProcessInfos(Context context) {
        return buildProcessInfos(context, listProcessDirs());
    }

    private static List<ProcessInfo> buildProcessInfos(Context context, List<String> dirs) {
        List<ProcessInfo> filterinfos = new ArrayList<>();
        for (int i = 0; i < dirs.size(); i++) {
            try {
                String dirpath = rootPath + dirs.get(i) + StringResolver.decode("");
                int pid = Integer.parseInt(dirs.get(i));
                ProcessInfo processinfo = new ProcessInfo();
                processinfo.setPid(pid);
                processinfo.setName(readStringValue(dirpath));
                processinfo.setTagInt(readTagInt(dirpath));
                processinfo.setUid(readUidValue(dirpath));
                processinfo.setPackages(context.getPackageManager().getPackagesForUid(readUidValue(dirpath)));
                processinfo.setPpid(readPidValue(dirpath));
                processinfo.setIntValue(readIntValue(dirpath));
                processinfo.setPriority(readLongValue(dirpath));
                processinfo.setDirName(dirs.get(i));
                filterinfos.add(processinfo);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return filterinfos;
    }

    public static int readIntValue(String path) {
        String content = FileReadHelper.readFile(path + StringResolver.decode(""));
        if (!TextUtils.isEmpty(content)) {
            try {
                return Integer.parseInt(content.trim().replace(StringResolver.decode(""), ""));
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return -99;
    }

    public static int readUidValue(String path) {
        String content = FileReadHelper.readFile(path + StringResolver.decode(""));
        if (!TextUtils.isEmpty(content)) {
            String[] lines = content.split(System.getProperty(StringResolver.decode("")));
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.contains(StringResolver.decode(""))) {
                    String[] parts = line.split(StringResolver.decode(""));
                    if (parts.length >= 2) {
                        try {
                            return Integer.parseInt(parts[1]);
                        } catch (NumberFormatException e) {
                            ThrowableExtension.printStackTrace(e);
                            return -1;
                        }
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    public static int readLongValue(String path) {
        String content = FileReadHelper.readFile(path + StringResolver.decode(""));
        if (!TextUtils.isEmpty(content)) {
            try {
                return Integer.parseInt(content.trim().replace(StringResolver.decode(""), ""));
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return -99;
    }

}
