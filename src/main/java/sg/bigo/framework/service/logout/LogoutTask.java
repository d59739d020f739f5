package sg.bigo.framework.service.logout;

import sg.bigo.core.service.Service2;

/**
 * The logout service that BaseApplication registers.
 */
public interface LogoutTask extends Service2 {
}
