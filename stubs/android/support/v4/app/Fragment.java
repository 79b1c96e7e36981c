// Stand-in for the old support library's Fragment (com.android.support), which facebook-common 4.42's
// ShareDialog names in its constructors: lets javac resolve those overloads. Nothing in the app uses it.
package android.support.v4.app;

public class Fragment {
}
