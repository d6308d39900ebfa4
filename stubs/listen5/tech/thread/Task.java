// Stand-in for the listen5 library's Task (the library can't be had), with only the members that
// the app calls: the result of a finished task, and the event that reports progress.
package listen5.tech.thread;

import listen5.tech.util.EventArgs;

public class Task {
    private boolean result;

    public boolean getResult() {
        return result;
    }

    public static class ProgressEventArgs extends EventArgs {
    }
}
