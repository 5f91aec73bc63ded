/*
 * Single-method callback asking an implementer to refresh its navigation adapter.
 */
package miracle.women.calendar.interfaces;

public interface INavigationAdapterRefresher {

    void refresh();

}
