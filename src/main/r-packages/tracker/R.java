package tracker;
