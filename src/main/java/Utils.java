import java.io.File;

public class Utils {

    /**
     * The extension after the file name's last dot, in lower case, or null when there is none.
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        if (i > 0 && i < name.length() - 1) {
            return name.substring(i + 1).toLowerCase();
        }
        return null;
    }

}
