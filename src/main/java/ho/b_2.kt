/*
 * Declares a sealed base for main-thread coroutine dispatchers that also support delays.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package ho

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

public sealed class b_2 : MainCoroutineDispatcher(), Delay
