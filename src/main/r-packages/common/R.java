package common;
