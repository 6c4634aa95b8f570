<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="l" uri="http://www.lorvalix.org/tags" %>
<!DOCTYPE html>
<html>
<head>
<title>l 标签示例</title>
<link rel="stylesheet" type="text/css" href="<l:skin path="style.css"/>" />
<l:script path="jquery.js" />
<l:adapter debug="false" />
<script type="text/javascript">var context = "<l:context/>";</script>
</head>
<body>
<table id="grid"></table>
<l:excel tableId="grid" sheetName="sheet1" excelUrl="/service/framework/sqlparser" />
</body>
</html>
