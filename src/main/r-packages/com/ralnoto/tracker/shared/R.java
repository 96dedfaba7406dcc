package com.ralnoto.tracker.shared;
