// Stand-in for the listen5 library's Environment (the library can't be had): the file system root
// is the external storage directory.
package listen5.tech.util;

public class Environment {
    public static String getFileSystemRoot() {
        return android.os.Environment.getExternalStorageDirectory().getPath();
    }
}
