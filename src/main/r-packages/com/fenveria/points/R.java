package com.fenveria.points;
