package com.fenveria.model;
