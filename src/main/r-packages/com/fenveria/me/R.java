package com.fenveria.me;
