// Stand-in for the listen5 library's EventListener (the library can't be had).
package listen5.tech.util;

public interface EventListener {
    void onEvent(Object sender, EventArgs eventArgs);
}
