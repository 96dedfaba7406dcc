package com.ralnoto.tracker.legacy.utils;
