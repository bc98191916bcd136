// Stand-in for RecyclerTreeView's TreeViewAdapter (tellh.com.recyclertreeview_lib): the app only declares a field of this type.
package tellh.com.recyclertreeview_lib;

public class TreeViewAdapter {
}
