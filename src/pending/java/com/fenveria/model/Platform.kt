package com.fenveria.model

import u7.c_2

data class Platform (

	@c_2("version") val version : String,
	@c_2("name") val name : String
)
