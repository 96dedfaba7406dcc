package codecheck;

import java.util.List;

/**
 * Checks an access code against the accepted codes of the server's access settings (Access:
 * method, salt, codes). Written from its caller, Access.METHOD, which binds one checker to each
 * method.
 */
public interface AutoResizeHelper {

    boolean isCodeValid(String code, String salt, List<String> codes);
}
