package com.ralnoto.tracker;
