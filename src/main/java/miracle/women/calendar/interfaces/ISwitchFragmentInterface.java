/*
 * Contract for changing screens by passing one of the fragment ids declared in IConstants.
 */
package miracle.women.calendar.interfaces;

public interface ISwitchFragmentInterface {

    void switchFragment(int fragmentId);

}
