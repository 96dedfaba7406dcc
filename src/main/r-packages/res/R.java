package res;
