package ho

import go.p0_2
import go.z1_2

/**
 * Being sealed, its subclasses must sit in this package and module.
 */
public sealed class b_2 : z1_2(), p0_2
