// Stand-in for the listen5 library's List (the library can't be had): a list of objects kept in
// an ArrayList.
package listen5.tech.util;

import java.util.ArrayList;

public class List {
    private final ArrayList<Object> items = new ArrayList<Object>();

    public void Add(Object item) {
        items.add(item);
    }

    public void Clear() {
        items.clear();
    }

    public Object Get(int index) {
        return items.get(index);
    }

    public void Set(int index, Object item) {
        items.set(index, item);
    }

    public int GetCount() {
        return items.size();
    }

    public int IndexOf(Object item) {
        return items.indexOf(item);
    }
}
