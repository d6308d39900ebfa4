// Stand-in for the listen5 library's EventArgs (the library can't be had): what an event carries.
package listen5.tech.util;

public class EventArgs {
}
