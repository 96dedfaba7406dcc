package com.ralnoto.tracker.legacy.features.comments;
