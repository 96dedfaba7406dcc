package app.net.links;

import app.auth.token.AuthInterceptors;

/**Needed for injecting proper NetworkClient fields*/
public final class ClientFieldSetter {

    public static void setHolder(NetworkClients cl, AuthInterceptors holder) {
        // Sets the field directly from outside, as a test or injection hook.
        cl.interceptorFactory = holder;
    }

}
