package codecheck;

import com.ralnoto.tracker.legacy.utils.OwnershipUtils;

import java.util.List;

/**
 * The "md5" access method (Access.METHOD.MD5): the server lists the accepted codes as MD5 hashes
 * (lower-case hex) of the salt followed by the code, so a code is valid when the hash of the salted
 * code (read case-insensitively, as OwnershipUtils.md5Lower hashes) is among them.
 */
public class BannerUiModel implements AutoResizeHelper {

    @Override
    public boolean isCodeValid(String code, String salt, List<String> codes) {
        if (code == null || code.isEmpty() || codes == null) {
            return false;
        }
        String hash = OwnershipUtils.md5Lower((salt == null ? "" : salt) + code);
        for (String accepted : codes) {
            if (accepted != null && accepted.equalsIgnoreCase(hash)) {
                return true;
            }
        }
        return false;
    }
}
