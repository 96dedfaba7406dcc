package com.fenveria.model

import u7.c_2

data class Required (

	@c_2("iPhone") val iPhone : String,
	@c_2("android") val android : String

)
