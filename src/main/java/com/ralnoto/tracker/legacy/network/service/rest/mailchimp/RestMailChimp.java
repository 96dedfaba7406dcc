/*
 * Declares Retrofit endpoints for list-member records, each relative to the service base URL and
 * returning an RxJava Observable, so the HTTP call runs when a caller subscribes. The md5 path
 * segment addresses the member, and the caller supplies the Authorization header value verbatim on
 * every call.
 */
package com.ralnoto.tracker.legacy.network.service.rest.mailchimp;

import com.ralnoto.tracker.legacy.model.beans.MailchimpMemberInfo;
import com.ralnoto.tracker.legacy.model.beans.SubscribeUserRequest;
import com.ralnoto.tracker.legacy.model.beans.SubscribeUserResult;
import com.ralnoto.tracker.legacy.model.beans.SubscriptionResult;
import com.ralnoto.tracker.legacy.model.beans.UnsubscribeUserRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestMailChimp
{
    @POST( "members" )
    Observable<SubscriptionResult> postUser( @Body UnsubscribeUserRequest user,
                                      @Header( "Authorization" ) String auth );

    /**
     * Same verb and path as unSubscribeUser; the two differ only in request body and parsed result
     * type.
     */
    @PATCH( "members/{md5}" )
    Observable<SubscribeUserResult> subscribeUser( @Body SubscribeUserRequest user,
                                            @Path( "md5" ) String md5,
                                            @Header( "Authorization" ) String auth );

    @PATCH( "members/{md5}" )
    Observable<SubscriptionResult> unSubscribeUser( @Body UnsubscribeUserRequest user,
                                             @Path( "md5" ) String md5,
                                             @Header( "Authorization" ) String auth );


    @GET( "members/{md5}" )
    Observable<MailchimpMemberInfo> getMembersInfo( @Path( "md5" ) String md5,
                                             @Header( "Authorization" ) String auth );
}
