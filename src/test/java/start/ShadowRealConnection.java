package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.net.SocketException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.ExchangeCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * OkHttp 3.14's connection as a newer OkHttp has it (robolectric.properties instruments its
 * package): a call cancelled mid-request closes the raw socket under the TLS socket, which still
 * reads as open, and the connection stays in the pool; the next call on it failed in newCodec
 * ("Socket is closed") and RetryAndFollowUpInterceptor took the same connection again, forever,
 * at full speed (square/okhttp "Infinite loop in connection retry"): a sign-in that never ended,
 * in that test and every later one. Here the failed connection takes no new exchange, so the
 * retry opens a new one.
 */
@Implements(value = RealConnection.class, isInAndroidSdk = false)
public class ShadowRealConnection {

    @RealObject
    private RealConnection realConnection;

    @Implementation
    protected ExchangeCodec newCodec(OkHttpClient client, Interceptor.Chain chain) throws SocketException {
        try {
            return reflector(ConnectionReflector.class, realConnection).newCodec(client, chain);
        } catch (SocketException closed) {
            realConnection.noNewExchanges();
            throw closed;
        }
    }

    @ForType(RealConnection.class)
    interface ConnectionReflector {
        @Direct
        ExchangeCodec newCodec(OkHttpClient client, Interceptor.Chain chain) throws SocketException;
    }
}
