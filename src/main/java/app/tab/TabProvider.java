package app.tab;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Builds a tab for the given activity, which is passed in as the context.
 */
public interface TabProvider {

  FragmentCommonTab createTab(BaseActivity context);

}
