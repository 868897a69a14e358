package app.tab;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Builds the main page's tabs for the given activity, which is passed in as the context: one tab,
 * or the first to fourth tab in order. A module registers it with the ServiceManager.
 */
public interface TabProvider {

  FragmentCommonTab createTab(BaseActivity context);

  FragmentCommonTab createFirstTab(BaseActivity context);

  FragmentCommonTab createSecondTab(BaseActivity context);

  FragmentCommonTab createThirdTab(BaseActivity context);

  FragmentCommonTab createFourthTab(BaseActivity context);

}
