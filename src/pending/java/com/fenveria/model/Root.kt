package com.fenveria.model

import u7.c_2

data class Root (

	@c_2("api") val api : Api,
	@c_2("custom") val custom : Custom,
	@c_2("links") val links : List<Link>,
	@c_2("platform") val platform : Platform,
	@c_2("configuration") val configuration : Configuration

)
