// Stand-in for hackware MagicIndicator's IPagerNavigator (not served): the view inside a MagicIndicator that follows the pager.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageSelected(int position);
}
