package goals;
